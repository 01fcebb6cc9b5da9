// Stand-in for Realtime Database DatabaseException.
package app.dberror;

public class DbException extends RuntimeException {
    public DbException(String message) { super(message); }
}
