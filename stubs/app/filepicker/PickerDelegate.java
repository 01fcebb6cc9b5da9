// Stand-in for file_picker FilePickerDelegate: the pick options and the pending channel result.
package app.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import app.task.TaskRunner;
import java.util.ArrayList;
import java.util.List;
import results.MethodResult;

public class PickerDelegate {
    public final Activity context;
    public String fileType = "any";
    public boolean compress, loadData;
    public int compressionQuality;
    MethodResult pendingResult;

    public PickerDelegate(Activity context) { this.context = context; }

    public synchronized boolean setPendingResult(MethodResult result) {
        if (pendingResult != null) return false;
        pendingResult = result;
        return true;
    }

    /**
     * Unlike the plugin's delegate, no request code is taken or checked, and any result code other
     * than RESULT_OK finishes with null rather than with an error.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) new Thread(new TaskRunner(19, data, this)).start();
        else finishWithSuccess(null);
    }

    public synchronized void finishWithSuccess(Object data) {
        if (pendingResult == null) return;
        if (data instanceof List<?> files) {
            List<Object> maps = new ArrayList<>();
            for (Object f : files) maps.add(((PickedFile) f).toMap());
            data = maps;
        }
        pendingResult.success(data);
        pendingResult = null;
    }

    public synchronized void finishWithError(String code, String message) {
        if (pendingResult == null) return;
        pendingResult.error(code, message, null);
        pendingResult = null;
    }

    @SuppressWarnings("deprecation")
    public static List<?> getSelectedItems(PickerDelegate delegate, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 33) return bundle.getParcelableArrayList("selectedItems", Parcelable.class);
        return bundle.getParcelableArrayList("selectedItems");
    }
}
