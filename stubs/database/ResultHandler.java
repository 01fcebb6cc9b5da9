// Stand-in for firebase_database's transaction reply handler: hands the Dart side's answer to the waiting transaction.
package database;

import holders.ValueHolder;
import results.MethodResult;

public class ResultHandler implements MethodResult {
    final ValueHolder holder;
    final int kind;

    public ResultHandler(ValueHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override public void success(Object result) { holder.reply.trySetResult(result); }

    @Override public void error(String code, String message, Object details) {
        holder.reply.trySetException(new IllegalStateException(code + ": " + message));
    }

    @Override public void notImplemented() { holder.reply.trySetException(new UnsupportedOperationException()); }
}
