// Stand-in for the Flutter engine's EventChannel.StreamHandler.
package wd;

public interface StreamHandler {
    void onListen(Object arguments, app.plugin.EventSink events);

    void onCancel(Object arguments);
}
