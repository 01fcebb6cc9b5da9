package tuples;

/**
 * A pair whose two values are read as public fields.
 */
public final class StatusEntry {
    public final Object first;
    public final Object second;

    public StatusEntry(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
