// Stand-in for the Flutter engine's MethodChannel: a named channel on the messenger.
package app.plugin;

public class MethodChannel {
    final BinaryMessenger messenger;
    final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMessageHandler(channel.MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, results.MethodResult callback) {
        messenger.send(name, new channel.MethodCall(method, arguments), reply -> {
            if (callback != null) {
                // Any non-null reply counts as success here; Flutter decodes the reply envelope
                // and can call error on the callback instead.
                if (reply == null) callback.notImplemented(); else callback.success(reply);
            }
        });
    }
}
