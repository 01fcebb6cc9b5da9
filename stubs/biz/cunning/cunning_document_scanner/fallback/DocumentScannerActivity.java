// Stand-in for cunning_document_scanner's fallback DocumentScannerActivity: pages so far and JPEG quality.
package biz.cunning.cunning_document_scanner.fallback;

import android.app.Activity;
import android.net.Uri;
import app.dispatch.DispatchRunnable;
import java.util.ArrayList;
import scanner.DocumentImage;

public class DocumentScannerActivity extends Activity {
    public int Y = 100;
    public final ArrayList<DocumentImage> s0 = new ArrayList<>();

    public void onDone() { new Thread(new DispatchRunnable(24, new ArrayList<>(s0), this)).start(); }

    public void onImagePicked(Uri uri) { new Thread(new DispatchRunnable(25, this, uri)).start(); }
}
