// Stand-in for AndroidX DialogFragment: its dialog and dismiss listener.
package fragment;

import android.content.DialogInterface;

public class DialogHost {
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface dialog;
}
