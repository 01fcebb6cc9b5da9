// Stand-in for the Realtime Database websocket client: a received text message.
package app.stream;

public class SocketMessage {
    public String text;
}
