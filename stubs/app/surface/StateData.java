// Stand-in for a camera's state LiveData: the current state, handed to each observer and each change.
package app.surface;

import androidx.lifecycle.Observer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StateData {
    public Object value;
    public final List<Observer> observers = new CopyOnWriteArrayList<>();

    public void attach(Observer observer) {
        observers.add(observer);
        if (value != null) observer.onChanged(value);
    }

    public void removeObserver(Observer observer) { observers.remove(observer); }

    public void setValue(Object state) {
        value = state;
        for (Observer o : observers) o.onChanged(state);
    }
}
