/*
 * Runnable posted to FflexyGardien.mainHandler that registers a guard key when kind is 0 and
 * releases it for any other kind. Both actions run on the handler's thread in the order they were
 * posted.
 */
package app.bluetooth;

import android.content.Context;

import java.util.LinkedHashSet;

import org.torvafen.fchat.FflexyGardien;

import tasks.ContextTask;

public final class GuardTask implements Runnable {
    public final int kind;
    public final Context context;
    public final String key;

    public GuardTask(int kind, Context context, String key) {
        this.kind = kind;
        this.key = key;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Notifications.startGuard(this.context, this.key);
                break;
            default:
                LinkedHashSet linkedHashSet = FflexyGardien.entries;
                // Releasing a key that is not in the set still reschedules the stop whenever the
                // set is empty.
                linkedHashSet.remove(this.key);
                if (linkedHashSet.isEmpty()) {
                    // A stop still pending from an earlier release is cancelled, not overwritten.
                    if (FflexyGardien.pendingStop != null) FflexyGardien.mainHandler.removeCallbacks(FflexyGardien.pendingStop);
                    // Stop the guard service after a grace period unless a new request arrives
                    ContextTask stopTask = new ContextTask(this.context.getApplicationContext(), 3);
                    // The task is stored so that startGuard can cancel it if a new key arrives
                    // within the 8000 ms delay.
                    FflexyGardien.pendingStop = stopTask;
                    FflexyGardien.mainHandler.postDelayed(stopTask, 8000L);
                }
                break;
        }
    }
}
