// Stand-in for a Firestore failure listener that fails a task source.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SetExceptionListener implements OnFailureListener {
    private final Object target;

    public SetExceptionListener(int kind, Object target) { this.target = target; }

    @Override public void onFailure(Exception e) { ((TaskCompletionSource<?>) target).setException(e); }
}
