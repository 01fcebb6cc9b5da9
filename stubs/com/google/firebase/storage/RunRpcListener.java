// Stand-in for Firestore FirestoreChannel's runRpc listener: starts the call, sends the request, takes the first response.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.function.Function;

import remote.ChannelClient;

public final class RunRpcListener implements OnCompleteListener<Object> {
    private final TaskCompletionSource<Object> tcs;
    private final Object request;

    /**
     * The channel argument is ignored.
     */
    public RunRpcListener(ChannelClient channel, TaskCompletionSource tcs, Object request) { this.tcs = tcs; this.request = request; }

    @Override
    public void onComplete(Task<Object> call) {
        if (!call.isSuccessful()) {
            tcs.setException(call.getException());
            return;
        }
        Object response;
        try {
            response = ((Function<Object, Object>) call.getResult()).apply(request);
        } catch (RuntimeException e) {
            tcs.setException(new FirebaseFirestoreException(e.toString(), FirebaseFirestoreException.Code.INTERNAL));
            return;
        }
        if (response == null) tcs.setException(new FirebaseFirestoreException("Received onClose with status OK, but no message.", FirebaseFirestoreException.Code.INTERNAL));
        else tcs.setResult(response);
    }
}
