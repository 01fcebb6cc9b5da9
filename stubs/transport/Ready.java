// Stand-in for gRPC's channel drain step: its channel.
package transport;

public class Ready {
    public ChannelCore channel;
}
