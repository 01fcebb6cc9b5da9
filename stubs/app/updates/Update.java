// Stand-in for an event-router update carrying a value.
package app.updates;

public class Update {
    public final Object value;

    public Update(Object value) { this.value = value; }
}
