// Stand-in for the Flutter engine's BinaryMessenger: in-process routing by channel name; tests and the start runner play the Dart side.
package app.plugin;

import channel.BinaryReply;
import channel.MessageHandler;
import channel.MethodCall;
import channel.MethodCallHandler;
import java.util.HashMap;
import java.util.Map;
import results.MethodResult;

public class BinaryMessenger {
    final Map<String, Object> handlers = new HashMap<>();
    public final Map<String, MessageHandler> dart = new HashMap<>();

    public void setMessageHandler(String name, Object handler) {
        if (handler == null) handlers.remove(name); else handlers.put(name, handler);
    }

    public void call(String name, String method, Object arguments, MethodResult result) {
        Object handler = handlers.get(name);
        try {
            if (handler instanceof MethodCallHandler) ((MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
            else result.notImplemented();
        } catch (Exception e) {
            // A handler exception becomes an "error" reply with null details; Flutter's method
            // channel sends the stack trace along with it.
            result.error("error", e.getMessage(), null);
        }
    }

    public void post(String name, Object message, BinaryReply reply) {
        Object handler = handlers.get(name);
        if (handler instanceof MessageHandler) ((MessageHandler) handler).handle(message, reply); else reply.reply(null);
    }

    public void send(String name, Object message, BinaryReply reply) {
        MessageHandler handler = dart.get(name);
        if (handler != null) handler.handle(message, reply); else if (reply != null) reply.reply(null);
    }
}
