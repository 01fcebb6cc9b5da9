// Stand-in for AndroidX AppCompat ActionMenuView: the framework menu view holding its presenter.
package androidx.appcompat.widget;

import android.content.Context;

import widget.OverflowPresenter;

public class ActionMenuView extends android.widget.ActionMenuView {
    public OverflowPresenter E0;

    public ActionMenuView(Context context) {
        super(context);
        E0 = new OverflowPresenter(this);
    }
}
