// Stand-in for the Flutter engine's EventChannel: "listen"/"cancel" calls, events sent to the Dart side.
package app.plugin;

import java.util.Arrays;

public class EventChannel {
    final BinaryMessenger messenger;
    final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(wd.StreamHandler handler) {
        messenger.setMessageHandler(name, (channel.MethodCallHandler) (call, result) -> {
            if (call.method.equals("listen")) {
                handler.onListen(call.arguments, new EventSink() {
                    public void success(Object event) {
                        messenger.send(name, event, null);
                    }

                    public void error(String code, String message, Object details) {
                        messenger.send(name, Arrays.asList(code, message, details), null);
                    }
                });
            } else if (call.method.equals("cancel")) {
                // Cancel reaches the handler and succeeds even with no prior listen; Flutter's
                // event channel replies with an error when no stream is active.
                handler.onCancel(call.arguments);
            } else {
                result.notImplemented();
                return;
            }
            result.success(null);
        });
    }
}
