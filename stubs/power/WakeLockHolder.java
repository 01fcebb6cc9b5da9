// Stand-in for Play services stats WakeLock: a counted lock over PowerManager.WakeLock, timed acquires expire.
package power;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import app.stream.DispatchTask;

public class WakeLockHolder {
    public final Object lock = new Object();
    public final String tag;
    public int refCount;
    int timedRefs;
    final PowerManager.WakeLock wakeLock;

    public WakeLockHolder(Context context, String tag) {
        this.tag = tag;
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        wakeLock.setReferenceCounted(false);
    }

    public void acquire(long timeoutMs) {
        synchronized (lock) {
            refCount++;
            wakeLock.acquire();
            if (timeoutMs > 0) {
                timedRefs++;
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 16), timeoutMs);
            }
        }
    }

    public boolean isHeld() {
        return refCount > 0 && wakeLock.isHeld();
    }

    public void clearReferences() {
        refCount -= timedRefs;
        timedRefs = 0;
        if (refCount <= 0) releaseLock();
    }

    public void releaseLock() {
        if (--refCount <= 0) {
            refCount = 0;
            wakeLock.release();
        }
    }
}
