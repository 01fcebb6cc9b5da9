// Stand-in for Firestore FieldPath (dotted field path).
package com.google.firebase.firestore;

public final class FieldPath {
    private final String path;

    private FieldPath(String path) { this.path = path; }

    public static FieldPath fromDotSeparatedPath(String path) {
        if (path == null || path.isEmpty() || path.startsWith(".") || path.endsWith(".") || path.contains(".."))
            throw new IllegalArgumentException("Invalid field path (" + path + "). Paths must not be empty, begin with '.', end with '.', or contain '..'");
        return new FieldPath(path);
    }

    @Override public String toString() { return path; }
}
