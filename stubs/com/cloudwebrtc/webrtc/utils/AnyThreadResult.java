// Stand-in for flutter_webrtc AnyThreadResult: answers the wrapped channel result on the main thread.
package com.cloudwebrtc.webrtc.utils;

import android.os.Handler;
import android.os.Looper;
import app.dispatch.DispatchRunnable;
import results.MethodResult;

public class AnyThreadResult implements MethodResult {
    final MethodResult result;
    final Handler handler = new Handler(Looper.getMainLooper());

    public AnyThreadResult(MethodResult result) { this.result = result; }

    public static void a(AnyThreadResult r, String code, String message, Object details) { r.result.error(code, message, details); }

    public static void b(AnyThreadResult r, Object value) { r.result.success(value); }

    void post(Runnable r) { if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else handler.post(r); }

    @Override public void success(Object value) { post(new DispatchRunnable(17, this, value)); }

    @Override public void error(String code, String message, Object details) {
        post(new plugin.dispatch.DispatchRunnable(this, code, message, details, 1));
    }

    @Override public void notImplemented() { post(result::notImplemented); }
}
