// Stand-in for cloud_firestore pigeon PigeonGetOptions (source, server timestamp behavior).
package io.flutter.plugins.firebase.firestore;

public final class a0_2 {
    public enum Src { serverAndCache, server, cache }
    public enum Ts { none, estimate, previous }
    public Src a;
    public Ts b;

    public a0_2(Src a, Ts b) { this.a = a; this.b = b; }
}
