// Stand-in for gRPC's subchannel shutdown step.
package transport;

import rpc.RpcStatus;

public class SubchannelCommand implements Runnable {
    final Subchannel subchannel;
    final RpcStatus status;

    public SubchannelCommand(Subchannel subchannel, RpcStatus status, int kind) {
        this.subchannel = subchannel;
        this.status = status;
    }

    @Override
    public void run() {
        // Transports stay open, unlike gRPC's shutdown.
        subchannel.shutdownStatus = status;
    }
}
