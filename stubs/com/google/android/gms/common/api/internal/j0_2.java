// Stand-in for Play services GoogleApiManager's per-API connection: queued calls run once connected.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.g_2;

import java.util.ArrayDeque;

public class j0_2 {
    public final g_2 b = new g_2();
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public boolean connected;

    public void h() {
        connected = true;
        for (Runnable call; (call = queue.poll()) != null; ) call.run();
    }
}
