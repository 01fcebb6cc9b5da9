// Stand-in for the Flutter method-channel reply holder: the result a call answers through.
package channel;

import results.MethodResult;

public class PendingReply {
    public MethodResult result;
}
