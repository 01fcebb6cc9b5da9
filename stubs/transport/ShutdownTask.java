// Stand-in for gRPC's subchannel shutdown request: its subchannel.
package transport;

public class ShutdownTask {
    public Subchannel subchannel;
}
