// Stand-in for a camera's state LiveData: the current state, handed to each observer and each change.
package app.surface;

import androidx.lifecycle.d0_2;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StateData {
    public Object value;
    public final List<d0_2> observers = new CopyOnWriteArrayList<>();

    public void attach(d0_2 observer) {
        observers.add(observer);
        if (value != null) observer.onChanged(value);
    }

    public void removeObserver(d0_2 observer) { observers.remove(observer); }

    public void setValue(Object state) {
        value = state;
        for (d0_2 o : observers) o.onChanged(state);
    }
}
