// Stand-in for a merged holder class (CameraX config value, firebase_database transaction handler): one value, equal by value, and a reply.
package holders;

import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.Objects;
import java.util.function.Consumer;

public class ValueHolder {
    public Object value;
    public final TaskCompletionSource<Object> reply = new TaskCompletionSource<>();

    public ValueHolder(Object value) { this.value = value; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void notifyListeners(Iterable listeners, Object event) {
        for (Object l : listeners) ((Consumer) l).accept(event);
    }

    @Override public boolean equals(Object o) { return o instanceof ValueHolder h && Objects.equals(value, h.value); }
    @Override public int hashCode() { return Objects.hashCode(value); }
    @Override public String toString() { return "ValueHolder(" + value + ")"; }
}
