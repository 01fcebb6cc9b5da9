// Stand-in for cunning_document_scanner's UI-thread result step: finish with the pages, add an imported page, or report the error.
package callbacks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import biz.cunning.cunning_document_scanner.fallback.DocumentScannerActivity;
import java.io.Serializable;
import java.util.ArrayList;
import kotlin.Pair;
import outcome.FailureResult;
import scanner.DocumentImage;

public class ScanResultCallback implements Runnable {
    private final DocumentScannerActivity activity;
    private final Serializable result;
    private final int code;

    public ScanResultCallback(DocumentScannerActivity activity, Serializable result, int code) {
        this.activity = activity;
        this.result = result;
        this.code = code;
    }

    @SuppressWarnings("unchecked")
    @Override public void run() {
        if (result instanceof FailureResult f) {
            activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("error", String.valueOf(f.exception)));
            if (code == 0) activity.finish();
        } else if (code == 0) {
            activity.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("croppedImageResults", (ArrayList<String>) result));
            activity.finish();
        } else {
            Pair<String, Bitmap> page = (Pair<String, Bitmap>) result;
            int w = page.getSecond().getWidth(), h = page.getSecond().getHeight();
            activity.s0.add(new DocumentImage(page.getFirst(), new float[] {0, 0, w, 0, w, h, 0, h}));
        }
    }
}
