// Stand-in for gRPC's subchannel address-change step: its subchannel.
package transport;

public class SubchannelTask {
    public Object subchannel;
}
