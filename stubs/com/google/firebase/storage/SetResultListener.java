// Stand-in for a Firestore success listener that completes a task source.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SetResultListener implements OnSuccessListener<Object> {
    private final Object target;

    public SetResultListener(int kind, Object target) { this.target = target; }

    @Override public void onSuccess(Object v) { ((TaskCompletionSource<Object>) target).setResult(v); }
}
