// Stand-in for a Firebase Storage naming helper: the names of a task's two values.
package app.common;

public final class Names {
    public static String nameOf(Object value) { return value instanceof Enum<?> e ? e.name() : String.valueOf(value); }

    public static String labelOf(Object value) { return String.valueOf(value); }
}
