// Stand-in for Firestore CredentialsProvider: a cached token that invalidateToken drops (and counts).
package remote;

public class TokenProvider {
    public String token;
    public int invalidations;

    public void invalidateToken() {
        token = null;
        invalidations++;
    }
}
