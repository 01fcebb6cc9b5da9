package tasks;

import android.content.Context;
import android.content.Intent;

import org.torvafen.fchat.FflexyGardien;

/**
 * kind 3 stops the print guard service once its grace period is over, unless a request has
 * taken the guard since.
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3 && FflexyGardien.entries.isEmpty()) {
            context.stopService(new Intent(context, FflexyGardien.class));
            FflexyGardien.pendingStop = null;
        }
    }
}
