/*
 * Turns a PDF into an ESC/POS byte stream. convertPdf renders each page into a white bitmap
 * exactly as wide as the paper in dots and settles its height by paper kind. bitmapToRaster then
 * dithers that bitmap to one bit per pixel and packs it into raster bands. There are three kinds,
 * chosen from paperSizeFor and the model prefix: fixed-height labels, "D-" models and continuous
 * roll. Each kind ends its pages and the job differently. luminance gives the gray level used both
 * for trimming and for dithering.
 */
package app.bluetooth;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import app.barcode.IntMath;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import tuples.StatusEntry;

public abstract class EscPosConverter {

    /**
     * Written once at the start of every job, before the first page.
     */
    public static final byte[] initCommand = {27, 64};
    public static final byte[] feedCommand = {27, 100, 3};
    /**
     * Written once at the end of a roll job, that is, when the height is not fixed and the model
     * does not start with "D-".
     */
    public static final byte[] cutCommand = {27, 100, 4, 29, 86, 66, 0};
    public static final byte[] formFeedCommand = {29, 12};

    /**
     * paper is the model string passed to paperSizeFor, and estRouleau and margePx only matter for
     * fixed-height labels. The page, the renderer and the descriptor are closed in the reverse
     * order of opening through closeFinally. closeFinally keeps the first exception and attaches
     * any close failure to it as suppressed.
     */
    public static byte[] convertPdf(File pdfFile, String paper, boolean estRouleau, int margePx) throws IOException {
        byte[] trailer;
        StatusEntry paperSize = BluetoothPrinters.paperSizeFor(paper);
        int widthDots = ((Number) paperSize.first).intValue();
        int heightDots = ((Number) paperSize.second).intValue();
        boolean isDModel = StringsKt.startsWith(paper, "D-", false);
        // A positive height gives a fixed-height label only when the model does not start with
        // "D-". A "D-" model is sized from the page like a roll but is never trimmed.
        boolean fixedHeight = heightDots > 0 && !isDModel;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        output.write(initCommand);
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            PdfRenderer renderer = new PdfRenderer(descriptor);
            try {
                int pageCount = renderer.getPageCount();
                for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                    PdfRenderer.Page page = renderer.openPage(pageIndex);
                    try {
                        // A height that is not fixed scales the page height by paperWidth /
                        // pageWidth. For example, a 595 x 842 page on 384 dots gives 842*384/595 =
                        // 543 rows. The long product avoids int overflow, and both max(1, ...)
                        // calls guard against zero sizes.
                        int rows = fixedHeight ? heightDots : Math.max(1, (int) (((long) page.getHeight() * widthDots) / Math.max(1, page.getWidth())));
                        Bitmap bitmap = Bitmap.createBitmap(widthDots, rows, Bitmap.Config.ARGB_8888);
                        bitmap.getClass();
                        // Filling with white first makes any area the page leaves unpainted read
                        // as white to luminance.
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                        if (!fixedHeight && !isDModel) {
                            // Cut off blank space below the last dark row, keeping 24 rows of margin
                            int width = bitmap.getWidth();
                            int[] row = new int[width];
                            // rows starts at 0, so a page with no dark pixel stays at 0 rows and
                            // bitmapToRaster writes nothing for it. Example: 543 rows with the
                            // lowest dark row at 400 give min(543, 424) = 424 rows.
                            rows = 0;
                            scan:
                            for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
                                bitmap.getPixels(row, 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);
                                int x = 0;
                                while (true) {
                                    if (x >= width) {
                                        break;
                                    }
                                    if (luminance(row[x]) < 160) {
                                        rows = Math.min(bitmap.getHeight(), y + 24);
                                        break scan;
                                    }
                                    x++;
                                }
                            }
                        }
                        output.write(bitmapToRaster(bitmap, rows));
                        if (fixedHeight) {
                            if (estRouleau) {
                                trailer = formFeedCommand;
                            } else {
                                if (margePx <= 0) {
                                    trailer = new byte[0];
                                } else {
                                    // ESC J feeds at most 255 dots per command
                                    ByteArrayOutputStream feed = new ByteArrayOutputStream();
                                    int remaining = margePx;
                                    while (remaining > 0) {
                                        // Example: a margePx of 600 writes three commands, feeding
                                        // 255, 255 and 90 dots.
                                        feed.write(new byte[]{27, 74, (byte) Math.min(255, remaining)});
                                        remaining -= 255;
                                    }
                                    trailer = feed.toByteArray();
                                    trailer.getClass();
                                }
                            }
                            output.write(trailer);
                        }
                        bitmap.recycle();
                    } catch (Throwable pageError) {
                        AutoCloseableKt.closeFinally(page, pageError);
                        throw pageError;
                    }
                    AutoCloseableKt.closeFinally(page, null);
                }
            } catch (Throwable rendererError) {
                AutoCloseableKt.closeFinally(renderer, rendererError);
                throw rendererError;
            }
            AutoCloseableKt.closeFinally(renderer, null);
        } catch (Throwable descriptorError) {
            CloseableKt.closeFinally(descriptor, descriptorError);
            throw descriptorError;
        }
        CloseableKt.closeFinally(descriptor, null);
        // Fixed-height labels get no job trailer, because each page has already written its own
        // trailer, if any.
        if (isDModel) {
            output.write(feedCommand);
        } else if (!fixedHeight) {
            output.write(cutCommand);
        }
        byte[] byteArray = output.toByteArray();
        byteArray.getClass();
        return byteArray;
    }

    /**
     * maxHeight limits how many rows are taken from the top of the bitmap, and zero or a negative
     * value gives an empty array. Example: a width of 384 gives 48 bytes per row, and a width of
     * 385 gives 49, with the last byte padded with white bits.
     */
    public static byte[] bitmapToRaster(Bitmap bitmap, int maxHeight) throws IOException {
        int width = bitmap.getWidth();
        int height = Math.min(maxHeight, bitmap.getHeight());
        if (height <= 0) {
            return new byte[0];
        }
        int bytesPerRow = (width + 7) / 8;
        int[] gray = new int[width * height];
        for (int y = 0; y < height; y++) {
            int[] row = new int[width];
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                gray[(y * width) + x] = luminance(row[x]);
            }
        }
        // Error-diffusion dithering to one bit per pixel (7, 3, 5 and 1 sixteenths)
        boolean[] black = new boolean[width * height];
        for (int y = 0; y < height; y++) {
            int x = 0;
            while (x < width) {
                int index = (y * width) + x;
                int value = gray[index];
                boolean dark = value < 128;
                black[index] = dark;
                // The error is the distance from the pixel's value to the chosen black (0) or
                // white (255). For example, 100 goes black with error 100, while 200 goes white
                // with error -55, which darkens the neighbours not yet visited.
                int error = value - (dark ? 0 : 255);
                int next = x + 1;
                if (next < width) {
                    int right = index + 1;
                    // Only pixels to the right of or below the current one are updated, so each
                    // pixel has received all its error before it is thresholded.
                    gray[right] = IntMath.mulDivAdd(error, 7, 16, gray[right]);
                }
                if (y + 1 < height) {
                    if (x > 0) {
                        int belowLeft = (index + width) - 1;
                        gray[belowLeft] = IntMath.mulDivAdd(error, 3, 16, gray[belowLeft]);
                    }
                    int below = index + width;
                    gray[below] = IntMath.mulDivAdd(error, 5, 16, gray[below]);
                    if (next < width) {
                        int belowRight = below + 1;
                        gray[belowRight] = (error / 16) + gray[belowRight];
                    }
                }
                x = next;
            }
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int start = 0;
        while (start < height) {
            // GS v 0 raster image header, sent in bands of at most 128 rows
            int bandHeight = Math.min(128, height - start);
            output.write(new byte[]{29, 118, 48, 0, (byte) (bytesPerRow & 255), (byte) (bytesPerRow >> 8), (byte) (bandHeight & 255), (byte) (bandHeight >> 8)});
            for (int rowInBand = 0; rowInBand < bandHeight; rowInBand++) {
                int y = start + rowInBand;
                for (int column = 0; column < bytesPerRow; column++) {
                    int bits = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int x = (column * 8) + bit;
                        if (x < width && black[(y * width) + x]) {
                            // Pixels are packed most significant bit first: x = column*8 sets
                            // 0x80, and x = column*8+7 sets 0x01. Bits for x past the width stay
                            // 0.
                            bits |= 128 >> bit;
                        }
                    }
                    output.write(bits);
                }
            }
            start += bandHeight;
        }
        byte[] byteArray = output.toByteArray();
        byteArray.getClass();
        return byteArray;
    }


    public static int luminance(int argb) {
        // Nearly transparent pixels count as white
        if ((argb >>> 24) < 16) {
            return 255;
        }
        // Blue is the low byte and red is bits 16 to 23, weighted 114, 587 and 299 per thousand.
        // For example, opaque pure red gives 255*299/1000 = 76, which is dark under both the 128
        // dither threshold and the 160 trim threshold.
        return (((argb & 255) * 114) + (((argb >> 8) & 255) * 587) + (((argb >> 16) & 255) * 299)) / 1000;
    }
}
