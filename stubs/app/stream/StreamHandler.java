// Stand-in for the record plugin's state StreamHandler: events go to the sink on the main thread.
package app.stream;

import android.os.Handler;
import android.os.Looper;
import app.dispatch2.TaskRunnable;

public class StreamHandler implements wd.StreamHandler {
    public Object eventSink;
    final Handler main = new Handler(Looper.getMainLooper());

    public void onListen(Object arguments, app.plugin.EventSink events) { eventSink = events; }

    public void onCancel(Object arguments) { eventSink = null; }

    public void emit(app.audio.RecordState state) { main.post(new TaskRunnable(24, this, state)); }

    public void error(Exception e) { main.post(new TaskRunnable(25, this, e)); }
}
