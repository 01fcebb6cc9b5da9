// Stand-in for gRPC's delayed call holder.
package transport;

public class CallHolder {
    public interface Call {
        void start();
    }

    public Call call;
}
