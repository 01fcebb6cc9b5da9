// Stand-in for the Flutter engine binding: its listeners.
package engine;

import app.dispatch.DispatchRunnable;
import java.util.LinkedHashSet;
import java.util.Set;
import listener.BindingListener;

public class EngineBinding {
    public final Set<BindingListener> listeners = new LinkedHashSet<>();

    public void removeListener(BindingListener listener) { new DispatchRunnable(27, this, listener).run(); }
}
