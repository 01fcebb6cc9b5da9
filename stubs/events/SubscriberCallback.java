// Stand-in for Firebase events EventHandler.
package events;

public interface SubscriberCallback {
    void onEvent(Event event);
}
