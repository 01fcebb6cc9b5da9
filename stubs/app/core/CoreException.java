// Stand-in for Firebase core FirebaseException.
package app.core;

public class CoreException extends Exception {
    public CoreException(String message) { super(message); }
}
