// Stand-in for Datatransport Priority.
package transport;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
