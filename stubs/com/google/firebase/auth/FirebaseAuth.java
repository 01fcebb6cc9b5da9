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
import io.flutter.plugins.firebase.auth.AuthStateListener;
import io.flutter.plugins.firebase.auth.IdTokenListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    static final Map<FirebaseAppHandle, FirebaseAuth> instances = new HashMap<>();
    public final FirebaseAppHandle app;
    public final CopyOnWriteArrayList<IdTokenListener> b = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<TokenChangeListener> c = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<AuthStateListener> d = new CopyOnWriteArrayList<>();
    public Object f;
    public TaskCompletionSource<Object> refresh;
    final Handler main = new Handler(Looper.getMainLooper());

    FirebaseAuth(FirebaseAppHandle app) { this.app = app; }

    public static synchronized FirebaseAuth getInstance(FirebaseAppHandle app) { return instances.computeIfAbsent(app, FirebaseAuth::new); }

    public Task<Object> i(Object user, boolean forceRefresh) {
        refresh = new TaskCompletionSource<>();
        return refresh.getTask();
    }

    public void addIdTokenListener(IdTokenListener listener) {
        b.add(listener);
        main.post(new TaskRunner(9, listener, this));
    }

    public void addAuthStateListener(AuthStateListener listener) {
        d.add(listener);
        main.post(new TaskRunner(10, listener, this));
    }

    public void onTokenChanged(TokenSnapshot snapshot) { main.post(new TaskRunner(11, this, snapshot)); }
}
