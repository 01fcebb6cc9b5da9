// Stand-in for an event-router signal carrying a value.
package app.signals;

public class Signal {
    public final Object value;

    public Signal(Object value) { this.value = value; }
}
