// Stand-in for Firebase Auth (no sign-in server): one per app, current user, token and auth-state listeners.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import app.task.TaskRunner;
import app.token.TokenChangeListener;
import app.tokenstate.TokenSnapshot;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import firebase.FirebaseAppHandle;
import io.flutter.plugins.firebase.auth.a_2;
import io.flutter.plugins.firebase.auth.q0_2;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    static final Map<FirebaseAppHandle, FirebaseAuth> instances = new HashMap<>();
    public final FirebaseAppHandle app;
    public final CopyOnWriteArrayList<q0_2> b = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<TokenChangeListener> c = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<a_2> d = new CopyOnWriteArrayList<>();
    public Object f;
    public TaskCompletionSource<Object> refresh;
    final Handler main = new Handler(Looper.getMainLooper());

    FirebaseAuth(FirebaseAppHandle app) { this.app = app; }

    public static synchronized FirebaseAuth getInstance(FirebaseAppHandle app) { return instances.computeIfAbsent(app, FirebaseAuth::new); }

    public Task<Object> i(Object user, boolean forceRefresh) {
        refresh = new TaskCompletionSource<>();
        return refresh.getTask();
    }

    public void addIdTokenListener(q0_2 listener) {
        b.add(listener);
        main.post(new TaskRunner(9, listener, this));
    }

    public void addAuthStateListener(a_2 listener) {
        d.add(listener);
        main.post(new TaskRunner(10, listener, this));
    }

    public void onTokenChanged(TokenSnapshot snapshot) { main.post(new TaskRunner(11, this, snapshot)); }
}
