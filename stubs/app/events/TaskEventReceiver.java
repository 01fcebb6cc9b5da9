// Stand-in for a Firebase Storage task event receiver: keeps the events it gets.
package app.events;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class TaskEventReceiver implements TaskEventListener {
    public record Event(Context context, String name, String label) {}

    public final List<Event> events = new ArrayList<>();

    @Override public void onEvent(Context context, String name, String label) { events.add(new Event(context, name, label)); }
}
