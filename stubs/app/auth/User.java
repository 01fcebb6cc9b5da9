// Stand-in for Firestore's auth User: a uid, null when unauthenticated.
package app.auth;

import java.util.Objects;

public class User {
    public final String uid;

    public User(String uid) { this.uid = uid; }

    public boolean equals(Object o) { return o instanceof User && Objects.equals(uid, ((User) o).uid); }

    public int hashCode() { return Objects.hashCode(uid); }
}
