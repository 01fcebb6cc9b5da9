// Stand-in for gRPC ManagedClientTransport.
package transport;

import rpc.RpcStatus;

public interface ClientTransport {
    void shutdown(RpcStatus status);
}
