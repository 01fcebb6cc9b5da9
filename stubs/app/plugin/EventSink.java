// Stand-in for the Flutter engine's EventChannel.EventSink.
package app.plugin;

public interface EventSink {
    void success(Object event);

    void error(String code, String message, Object details);
}
