// Stand-in for Firestore's channel continuations: 26 opens a call for a method, 25 maps aggregate aliases back to keys.
package tasks;

import com.google.android.gms.common.api.internal.MethodDescriptor;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.Backend;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import protos.AggregationResponseMessage;

public final class SwitchContinuation implements Continuation<Object, Object> {
    private final int kind;
    private final Object arg;

    public SwitchContinuation(int kind, Object owner, Object arg) { this.kind = kind; this.arg = arg; }

    @Override
    public Object then(Task<Object> task) throws Exception {
        if (!task.isSuccessful()) throw task.getException();
        if (kind == 26) {
            Backend server = (Backend) task.getResult();
            return Tasks.forResult((Function<Object, Object>) req -> server.call((MethodDescriptor) arg, req));
        }
        Map<String, Object> out = new HashMap<>();
        // An alias missing from the map gives a null key here, whereas Firestore asserts.
        for (Map.Entry<String, Object> e : ((AggregationResponseMessage) task.getResult()).result.entrySet())
            out.put(((HashMap<String, String>) arg).get(e.getKey()), e.getValue());
        return out;
    }
}
