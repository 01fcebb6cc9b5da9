// Stand-in for cloud_firestore pigeon PigeonGetOptions (source, server timestamp behavior).
package io.flutter.plugins.firebase.firestore;

public final class PigeonGetOptions {
    public enum Source { serverAndCache, server, cache }
    public enum ServerTimestampBehavior { none, estimate, previous }
    public Source a;
    public ServerTimestampBehavior b;

    public PigeonGetOptions(Source a, ServerTimestampBehavior b) { this.a = a; this.b = b; }
}
