// Stand-in for FlutterFire's copy of JobIntentService: queued work runs one item at a time on a worker.
package io.flutter.plugins.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.stream.DispatchTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jobs.WorkItem;
import jobs.WorkQueue;
import support.Handshake;

public abstract class JobIntentService extends Service {
    public WorkQueue a;
    public final ArrayList e = new ArrayList();
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean processing;

    public void enqueue(WorkItem item) {
        synchronized (e) {
            e.add(item);
            if (processing) return;
            processing = true;
        }
        executor.execute(new DispatchTask(new Handshake(this, new Handler(Looper.getMainLooper())), 7));
    }

    public void processorFinished() {
        synchronized (e) {
            processing = !e.isEmpty();
        }
        if (processing) executor.execute(new DispatchTask(new Handshake(this, new Handler(Looper.getMainLooper())), 7));
        else stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Always null; the real service returns its JobScheduler engine's binder on Android O and
        // later.
        return null;
    }
}
