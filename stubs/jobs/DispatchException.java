// Stand-in for an unchecked dispatch failure.
package jobs;

public final class DispatchException extends RuntimeException {
    public DispatchException(String message) { super(message); }
}
