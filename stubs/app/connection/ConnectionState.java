// Stand-in for Realtime Database PersistentConnectionImpl.ConnectionState.
package app.connection;

public enum ConnectionState {
    Disconnected,
    GettingToken,
    Connecting,
    Authenticating,
    Connected
}
