// Stand-in for a kotlinx.coroutines resume state: the value a continuation resumes with.
package app.async;

public record PendingState(Object value) {
}
