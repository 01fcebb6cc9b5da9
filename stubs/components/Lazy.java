// Stand-in for Firebase components Lazy: computes its value once.
package components;

import java.util.function.Supplier;

public final class Lazy {
    private Supplier<Object> make;
    private volatile Object value;

    public Lazy(Supplier<Object> make) { this.make = make; }

    public Object get() {
        if (value == null) synchronized (this) {
            // Null counts as not yet computed here, while Firebase's Lazy marks an unset value
            // with a separate sentinel.
            if (value == null) {
                value = make.get();
                make = null;
            }
        }
        return value;
    }
}
