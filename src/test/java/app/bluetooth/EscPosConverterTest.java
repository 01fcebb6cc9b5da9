/*
 * Checks EscPosConverter's ESC/POS output byte by byte. bitmapToRaster cuts a bitmap into GS v 0
 * raster blocks. convertPdf renders a one-page PDF through ShadowPdfRenderer and adds start and
 * end commands that depend on the model. Bytes are compared as hex strings, so offsets are array
 * positions.
 */
package app.bluetooth;

import static app.bluetooth.BluetoothFixture.hex;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.Page.class})
public class EscPosConverterTest {
    // Each block header is these four bytes, then the width in bytes and the row count, each as
    // low byte then high byte.
    static final String GS_V = "1D 76 30 00 ";

    @Test
    public void bitmapToRaster() throws Exception {
        // 384 dots make 48 bytes per row; the 300 rows split into blocks of 128, 128 and 44
        // (0x2C), so the length is 3 × 8 + 300 × 48 = 14424.
        Bitmap page = Bitmap.createBitmap(384, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(-1);
        for (int x = 0; x < 384; x++) page.setPixel(x, 0, 0xFF000000);
        // A mostly transparent black pixel still prints white, so the first byte of row 1 (offset
        // 56) is 00.
        page.setPixel(0, 1, 0x0A000000);
        byte[] r = EscPosConverter.bitmapToRaster(page, 300);
        assertEquals(14424, r.length);
        assertEquals(GS_V + "30 00 80 00 FF | FF 00 | " + GS_V + "30 00 80 00 | " + GS_V + "30 00 2C 00",
                hex(r, 0, 9) + " | " + hex(r, 55, 57) + " | " + hex(r, 6152, 6160) + " | " + hex(r, 12304, 12312));
        Bitmap gray = Bitmap.createBitmap(12, 1, Bitmap.Config.ARGB_8888);
        gray.eraseColor(0xFF7F7F7F);
        // 12 dots round up to 2 bytes, and the one row stays under the limit of 5; mid grey comes
        // out as alternating dots, with the four padding bits left at zero.
        assertEquals(GS_V + "02 00 01 00 AA A0", hex(EscPosConverter.bitmapToRaster(gray, 5), 0, 0));
        // A row limit of 0 gives no bytes at all.
        assertEquals(0, EscPosConverter.bitmapToRaster(gray, 0).length);
    }

    static byte[] convert(boolean band, String model, boolean gsFf) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.pdf");
        Files.write(f.toPath(), ShadowPdfRenderer.onePagePdf(band));
        return EscPosConverter.convertPdf(f, model, gsFf, 24);
    }

    @Test
    public void convertPdf() throws Exception {
        byte[] roll = convert(true, "R-58", false);
        // The roll starts with ESC @ and a 48-byte-wide block of 115 rows, and ends with ESC d 4
        // and a GS V cut.
        assertEquals("1B 40 " + GS_V + "30 00 73 00 | 1B 64 04 1D 56 42 00", hex(roll, 0, 10) + " | " + hex(roll, -7, 0));
        assertEquals(2 + 8 + 115 * 48 + 7, roll.length);
        // A blank page adds no raster block, only the start, feed and cut.
        assertEquals("1B 40 1B 64 04 1D 56 42 00", hex(convert(false, "R-58", false), 0, 0));
        byte[] label = convert(true, "E-40x30", false);
        // A label is 40 bytes wide, with blocks of 128 and 112 rows; its second header sits at 2 +
        // 8 + 128 × 40 = 5130.
        assertEquals(2 + 8 + 128 * 40 + 8 + 112 * 40 + 3, label.length);
        assertEquals(GS_V + "28 00 70 00 | 1B 4A 18", hex(label, 5130, 5138) + " | " + hex(label, -3, 0));
        // With gsFf set, the label ends with GS FF instead of the ESC J feed.
        assertEquals("1D 0C", hex(convert(true, "E-40x30", true), -2, 0));
        byte[] d = convert(true, "D-40x30", false);
        assertEquals(2 + 4 * 8 + 452 * 40 + 3, d.length);
        assertEquals("1B 64 03", hex(d, -3, 0));
    }
}
