// Stand-in for Realtime Database DatabaseError.
package app.dberror;

public record DbError(String message) {
}
