// Stand-in for Realtime Database OnDisconnect's repo and path.
package app.tuple;

public record ValueHolder(Object first, Object second) {
}
