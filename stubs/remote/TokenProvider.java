// Stand-in for Firestore CredentialsProvider: counts the invalidateToken calls.
package remote;

public class TokenProvider {
    public int invalidations;

    public void invalidateToken() { invalidations++; }
}
