// Stand-in for gRPC InternalSubchannel: its transports, executor and shutdown status.
package transport;

import java.util.concurrent.Executor;

import rpc.RpcStatus;

public class Subchannel {
    public ClientTransport pendingTransport;
    public Object shutdownHandle;
    public Executor executor;
    public RpcStatus shutdownStatus;
}
