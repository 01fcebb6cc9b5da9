// Stand-in for a task result wrapper.
package results;

public final class ResultHolder {
    public final Object value;

    public ResultHolder(Object value) { this.value = value; }
}
