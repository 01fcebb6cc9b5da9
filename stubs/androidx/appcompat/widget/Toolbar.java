// Stand-in for AndroidX AppCompat Toolbar: the framework toolbar with its menu view.
package androidx.appcompat.widget;

import android.content.Context;

import app.stream.DispatchTask;

public class Toolbar extends android.widget.Toolbar {
    public ActionMenuView a_3;

    public Toolbar(Context context) {
        super(context);
    }

    public boolean showOverflowMenu() {
        getContext().getMainExecutor().execute(new DispatchTask(this, 10));
        return true;
    }
}
