// Stand-in for a Firebase Storage task event listener.
package app.events;

import android.content.Context;

public interface TaskEventListener {
    void onEvent(Context context, String name, String label);
}
