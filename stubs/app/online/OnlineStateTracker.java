// Stand-in for Firestore's OnlineStateTracker: keeps the state and tells its listener of changes.
package app.online;

import app.sync.OnlineState;
import java.util.function.Consumer;

public class OnlineStateTracker {
    public OnlineState state = OnlineState.UNKNOWN;
    final Consumer<OnlineState> listener;

    public OnlineStateTracker(Consumer<OnlineState> listener) { this.listener = listener; }

    public void updateState(OnlineState next) {
        if (next == state) return;
        state = next;
        if (listener != null) listener.accept(next);
    }
}
