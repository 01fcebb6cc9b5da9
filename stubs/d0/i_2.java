// Stand-in for androidx concurrent-futures CallbackToFutureAdapter: a settable future handed to a resolver.
package d0;

import com.google.common.util.concurrent.AbstractFuture;

public class i_2 extends AbstractFuture<Object> implements a9.b_2 {
    Object tag;

    public static a9.b_2 z(g1.j resolver) {
        i_2 future = new i_2();
        future.tag = resolver.j(new g1.i_2(future));
        return future;
    }

    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable error) {
        return super.setException(error);
    }

    @Override
    protected String pendingToString() {
        return "tag=[" + tag + "]";
    }
}
