// Stand-in for gRPC ManagedChannelImpl: re-resolution count, its serializing context and idle timer.
package transport;

import java.util.ArrayDeque;

import rpc.RpcStatus;

public class ChannelCore {
    public static final RpcStatus SHUTDOWN_STATUS = RpcStatus.UNAVAILABLE.withDescription("Channel shutdown invoked");
    public final SyncContext context = new SyncContext();
    public boolean idleEnabled;
    public IdleTimer idleTimer;
    public int refreshCount;

    public interface IdleTimer {
        void reschedule();
    }

    public static class SyncContext extends ArrayDeque<Runnable> {
        /**
         * Unlike gRPC's SynchronizationContext, drain has no single-drainer guard or error
         * handler.
         */
        public void drain() {
            for (Runnable task; (task = poll()) != null; ) task.run();
        }
    }

    public void refresh() {
        refreshCount++;
    }
}
