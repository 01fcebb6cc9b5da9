// Stand-in for Play services GoogleApiManager's per-API connection: queued calls run once connected.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.ApiClient;

import java.util.ArrayDeque;

public class ApiConnection {
    public final ApiClient client = new ApiClient();
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public boolean connected;

    public void onConnected() {
        connected = true;
        for (Runnable call; (call = queue.poll()) != null; ) call.run();
    }
}
