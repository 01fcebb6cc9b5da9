// Stand-in for AppCompat's AppCompatTextHelper: applies a loaded font to its TextView, if still alive.
package app.widget;

import android.graphics.Typeface;
import android.widget.TextView;
import java.lang.ref.WeakReference;

public class TextHelper {
    final WeakReference<TextView> view;
    final int style;

    public TextHelper(TextView view, int style) {
        this.view = new WeakReference<>(view);
        this.style = style;
    }

    public void applyTypeface(Typeface typeface) {
        TextView v = view.get();
        if (v != null) v.setTypeface(typeface, style);
    }
}
