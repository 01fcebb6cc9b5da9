// Stand-in for a boxed kotlin.Result: value is kotlin.Unit or a kotlin.Result.Failure.
package core;

public final class Outcome {
    public final Object value;

    public Outcome(Object value) { this.value = value; }
}
