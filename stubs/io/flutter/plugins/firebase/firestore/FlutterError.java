// Stand-in for cloud_firestore pigeon FlutterError.
package io.flutter.plugins.firebase.firestore;

public final class FlutterError extends RuntimeException {
    public final String code;
    public final Object details;

    public FlutterError(String code, String message, Object details) { super(message); this.code = code; this.details = details; }
}
