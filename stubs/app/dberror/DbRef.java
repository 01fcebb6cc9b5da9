// Stand-in for Realtime Database DatabaseReference.
package app.dberror;

public record DbRef(String path) {
}
