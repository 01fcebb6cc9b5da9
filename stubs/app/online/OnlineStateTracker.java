// Stand-in for Firestore's OnlineStateTracker: keeps the online state.
package app.online;

import app.sync.OnlineState;

public class OnlineStateTracker {
    public OnlineState state = OnlineState.UNKNOWN;

    public void updateState(OnlineState next) { state = next; }
}
