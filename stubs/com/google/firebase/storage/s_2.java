// Stand-in for a Firestore failure listener that fails a task source.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class s_2 implements OnFailureListener {
    private final Object target;

    public s_2(int kind, Object target) { this.target = target; }

    @Override public void onFailure(Exception e) { ((TaskCompletionSource<?>) target).setException(e); }
}
