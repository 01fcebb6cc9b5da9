// Stand-in for ExoPlayer's RtspSessionHeader: timeout in ms (a) and session id (b).
package com.google.firebase.storage;

public class o_2 {
    public final long a;
    public final Object b;

    public o_2(long a, Object b) {
        this.a = a;
        this.b = b;
    }
}
