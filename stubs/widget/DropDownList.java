// Stand-in for AndroidX AppCompat DropDownListView: a list whose hover refresh runs later.
package widget;

import android.content.Context;
import android.widget.ListView;

import app.stream.DispatchTask;

public class DropDownList extends ListView {
    public Object pendingRunnable;

    public DropDownList(Context context) {
        super(context);
    }

    public void onHover() {
        if (pendingRunnable == null) getContext().getMainExecutor().execute((Runnable) (pendingRunnable = new DispatchTask(this, 9)));
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
