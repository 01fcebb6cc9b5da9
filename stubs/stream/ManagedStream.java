// Stand-in for Firestore AbstractStream: its state and the status its call ended with.
package stream;

import rpc.RpcStatus;

public abstract class ManagedStream {
    public StreamState state = StreamState.Initial;
    public RpcStatus closeStatus;

    public boolean isStarted() {
        return state != StreamState.Initial && state != StreamState.Error;
    }

    public void close(StreamState finalState, RpcStatus status) {
        state = finalState;
        closeStatus = status;
    }
}
