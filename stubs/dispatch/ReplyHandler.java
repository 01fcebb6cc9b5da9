// Stand-in for a cloud_firestore pigeon host-API reply (void and aggregate results).
package dispatch;

import channel.BinaryReply;

import java.util.ArrayList;

public final class ReplyHandler extends ReplyCallback {
    public ReplyHandler(ArrayList wrapped, BinaryReply reply, int kind) { super(wrapped, reply, kind); }
}
