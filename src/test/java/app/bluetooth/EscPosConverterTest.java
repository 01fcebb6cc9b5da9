package app.bluetooth;

import static app.bluetooth.BluetoothFixture.hex;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.Page.class})
public class EscPosConverterTest {
    static final String HEAD = "1D 76 30 00 ";

    @Test
    public void bitmapToRasterBandsAndDithers() throws Exception {
        Bitmap page = Bitmap.createBitmap(384, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        for (int x = 0; x < 384; x++) page.setPixel(x, 0, Color.BLACK);
        page.setPixel(0, 1, 0x0A000000);
        byte[] r = EscPosConverter.bitmapToRaster(page, 300);
        assertEquals(14424, r.length);
        assertEquals(HEAD + "30 00 80 00 FF", hex(r, 0, 9));
        assertEquals("FF 00", hex(r, 55, 57));
        assertEquals(HEAD + "30 00 80 00", hex(r, 6152, 6160));
        assertEquals(HEAD + "30 00 2C 00", hex(r, 12304, 12312));
        Bitmap gray = Bitmap.createBitmap(12, 1, Bitmap.Config.ARGB_8888);
        gray.eraseColor(0xFF7F7F7F);
        assertEquals(HEAD + "02 00 01 00 AA A0", hex(EscPosConverter.bitmapToRaster(gray, 5), 0, 0));
        assertEquals(0, EscPosConverter.bitmapToRaster(gray, 0).length);
    }

    static File pdf(boolean band) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.pdf");
        Files.write(f.toPath(), ShadowPdfRenderer.onePagePdf(band));
        return f;
    }

    @Test
    public void convertPdfForRollsLabelsAndDModels() throws Exception {
        byte[] roll = EscPosConverter.convertPdf(pdf(true), "R-58", false, 0);
        assertEquals("1B 40 " + HEAD + "30 00 73 00", hex(roll, 0, 10));
        assertEquals(2 + 8 + 115 * 48 + 7, roll.length);
        assertEquals("1B 64 04 1D 56 42 00", hex(roll, -7, 0));
        assertEquals("1B 40 1B 64 04 1D 56 42 00", hex(EscPosConverter.convertPdf(pdf(false), "R-58", false, 0), 0, 0));
        byte[] label = EscPosConverter.convertPdf(pdf(true), "E-40x30", false, 24);
        assertEquals(2 + 8 + 128 * 40 + 8 + 112 * 40 + 3, label.length);
        assertEquals(HEAD + "28 00 70 00", hex(label, 5130, 5138));
        assertEquals("1B 4A 18", hex(label, -3, 0));
        assertEquals("1D 0C", hex(EscPosConverter.convertPdf(pdf(true), "E-40x30", true, 24), -2, 0));
        byte[] d = EscPosConverter.convertPdf(pdf(true), "D-40x30", false, 24);
        assertEquals(2 + 4 * 8 + 452 * 40 + 3, d.length);
        assertEquals("1B 64 03", hex(d, -3, 0));
    }
}
