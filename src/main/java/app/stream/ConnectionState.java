/*
 * Lists the states of a socket connection in order, from NONE to DISCONNECTED.
 */
package app.stream;

public enum ConnectionState {
    NONE,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED;

    ConnectionState() {
    }
}
