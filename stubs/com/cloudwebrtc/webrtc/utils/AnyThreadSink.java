// Stand-in for flutter_webrtc AnyThreadSink: delivers events to the wrapped sink on the main thread.
package com.cloudwebrtc.webrtc.utils;

import android.os.Handler;
import android.os.Looper;
import app.dispatch.DispatchRunnable;
import app.plugin.EventSink;

public class AnyThreadSink implements EventSink {
    final EventSink sink;
    final Handler handler = new Handler(Looper.getMainLooper());

    public AnyThreadSink(EventSink sink) { this.sink = sink; }

    public static void a(AnyThreadSink s, Object event) { s.sink.success(event); }

    public static void b(AnyThreadSink s, String code, String message, Object details) { s.sink.error(code, message, details); }

    void post(Runnable r) { if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else handler.post(r); }

    @Override public void success(Object event) { post(new DispatchRunnable(18, this, event)); }

    @Override public void error(String code, String message, Object details) {
        post(new plugin.dispatch.DispatchRunnable(this, code, message, details, 2));
    }
}
