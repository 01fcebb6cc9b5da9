// Stand-in for the Flutter engine channel API: Reply (the answer to a sent message, null if none).
package channel;

public interface Reply {
    void handleMessage(Object reply);
}
