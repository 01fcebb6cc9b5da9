// Stand-in for cloud_firestore pigeon FlutterError.
package io.flutter.plugins.firebase.firestore;

public final class t_2 extends RuntimeException {
    public final String a;
    public final Object b;

    public t_2(String code, String message, Object details) { super(message); a = code; b = details; }
}
