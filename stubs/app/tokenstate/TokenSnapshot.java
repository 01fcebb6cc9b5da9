// Stand-in for Firebase Auth InternalTokenResult.
package app.tokenstate;

public record TokenSnapshot(String token) {
}
