// Stand-in for AndroidX AppCompat ActionMenuPresenter: shows the overflow of its menu view.
package widget;

public class OverflowPresenter {
    final android.widget.ActionMenuView menuView;

    public OverflowPresenter(android.widget.ActionMenuView menuView) {
        this.menuView = menuView;
    }

    public boolean showOverflow() {
        return menuView.showOverflowMenu();
    }
}
