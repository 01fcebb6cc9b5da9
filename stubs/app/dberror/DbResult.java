// Stand-in for Realtime Database DataSnapshot.
package app.dberror;

public record DbResult(String path, Object value) {
}
