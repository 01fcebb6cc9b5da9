// Stand-in for gRPC's channel re-resolve step: its channel.
package transport;

public class ChannelRefresh {
    public Object channel;
}
