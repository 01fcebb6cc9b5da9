// Stand-in for a cloud_firestore pigeon host-API reply: [value] on success, the wrapped error otherwise.
package dispatch;

import channel.BinaryReply;

import java.util.ArrayList;

import errors.ErrorWrapper;
import plugin.dispatch.AggregateResultCallback;

public class ReplyCallback implements AggregateResultCallback {
    private final ArrayList<Object> wrapped;
    private final BinaryReply reply;

    public ReplyCallback(ArrayList wrapped, BinaryReply reply, int kind) { this.wrapped = wrapped; this.reply = reply; }

    @Override
    public void success(Object result) {
        wrapped.add(0, result);
        reply.reply(wrapped);
    }

    @Override
    public void error(Throwable error) { reply.reply(ErrorWrapper.wrap(error)); }
}
