// Stand-in for the pigeon reply of a Dart-bound call (JavaScriptChannel.postMessage is kind 26).
package app.reply;

public class ReplyHandler extends app.bridge.BridgeReply {
    public ReplyHandler(Object callback, int kind) { super(callback, kind); }

    public static void failUnexpected() { throw new IllegalArgumentException(); }
}
