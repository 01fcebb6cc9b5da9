// Stand-in for Firestore GrpcCallProvider: a task of the in-process channel, and its queue.
package calls;

public final class CallProvider {
    public final Object channelTask;
    public final Object asyncQueue;

    public CallProvider(Object channelTask, Object asyncQueue) { this.channelTask = channelTask; this.asyncQueue = asyncQueue; }
}
