package app.dispatch;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import biz.cunning.cunning_document_scanner.fallback.DocumentScannerActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import scanner.DocumentImage;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DispatchRunnableScannerTest {
    final DocumentScannerActivity activity = Robolectric.buildActivity(DocumentScannerActivity.class).setup().get();

    { org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false); }

    DocumentImage page(String name) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new DocumentImage(f.getPath(), new float[] {0, 0, 40, 0, 40, 20, 0, 20});
    }

    @Test public void cropWritesPagesOrFails() throws Exception {
        DocumentImage first = page("a.jpg"), second = page("b.jpg");
        new DispatchRunnable(24, List.of(first, second), activity).run();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<String> uris = shadow.getResultIntent().getStringArrayListExtra("croppedImageResults");
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < 2; i++) {
            File out = new File(Uri.parse(uris.get(i)).getPath());
            assertTrue(out.getName().startsWith("DOCUMENT_SCAN_" + i + "_") && out.getParentFile().equals(dir) && out.length() > 0);
        }
        assertFalse(new File(first.photoPath()).exists());
        new DispatchRunnable(24, List.of(new DocumentImage(first.photoPath(), first.corners())), activity).run();
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }

    @Test public void importAddsPageOrFails() throws Exception {
        activity.s0.add(page("a.jpg"));
        new DispatchRunnable(25, activity, Uri.fromFile(new File(page("b.jpg").photoPath()))).run();
        assertEquals(2, activity.s0.size());
        assertTrue(new File(activity.s0.get(1).photoPath()).getName().startsWith("DOCUMENT_SCAN_1_"));
        File text = new File(activity.getCacheDir(), "note.txt");
        java.nio.file.Files.writeString(text.toPath(), "pas une image");
        new DispatchRunnable(25, activity, Uri.fromFile(text)).run();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("error").contains("ScannerException"));
    }
}
