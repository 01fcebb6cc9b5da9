// Stand-in for pigeon reply callbacks (kind 5: JavaScriptChannel's reply -> null, which ignores the outcome).
package app.callback;

public class CallbackHolder implements app.bridge.ResultCallback {
    final int kind;

    public CallbackHolder(int kind) { this.kind = kind; }

    public void invoke(core.Outcome outcome) {}
}
