/*
 * Stands in for Android's PdfRenderer in Robolectric by loading and drawing pages with PDFBox. The
 * renderer shadow parses the whole file once and keeps the PDDocument. Each page shadow takes that
 * document from its renderer and reads its size from the crop box. Pages must therefore be used
 * before the renderer is closed, because close() closes the shared document. onePagePdf builds the
 * test pages.
 */
package app.bluetooth;

import android.graphics.*;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.*;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

// PdfRenderer handing on to PDFBox; list both: shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.Page.class}
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The real renderer, handed on to the Page constructor so that its shadow can reach this one.
     */
    @RealObject PdfRenderer real;
    PDDocument doc;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor in) throws IOException {
        // The descriptor is read to the end and parsed in memory; the document stays open until
        // close().
        doc = Loader.loadPDF(new FileInputStream(in.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getPageCount() { return doc.getNumberOfPages(); }

    @Implementation
    protected PdfRenderer.Page openPage(int i) {
        // Page has no public constructor, so it is built by reflection with the real renderer,
        // which calls the Page shadow's constructor below.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, i));
    }

    @Implementation
    protected void close() throws IOException { doc.close(); }

    @Implements(PdfRenderer.Page.class)
    public static class Page {
        PDDocument doc;
        int i;

        @Implementation
        protected void __constructor__(PdfRenderer r, int i) {
            this.i = i;
            // The page shares its renderer's document and does not own it.
            doc = ((ShadowPdfRenderer) Shadow.extract(r)).doc;
        }

        /**
         * The crop box is in points; the int casts truncate, so A4 (about 595.3 × 841.9 pt) gives
         * 595 × 841.
         */
        PDRectangle box() { return doc.getPage(i).getCropBox(); }

        @Implementation
        protected int getWidth() { return (int) box().getWidth(); }

        @Implementation
        protected int getHeight() { return (int) box().getHeight(); }

        // Draws over the bitmap: the page fills it, or goes through the transform (points to pixels)
        @Implementation
        protected void render(Bitmap b, Rect clip, Matrix m, int mode) throws IOException {
            int w = b.getWidth(), h = b.getHeight();
            int[] px = new int[w * h];
            b.getPixels(px, 0, w, 0, 0, w, h);
            // img holds the bitmap's current pixels and layer receives the page, so the page is
            // drawn over the existing content and does not replace it.
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), layer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            img.setRGB(0, 0, w, h, px, 0, w);
            Graphics2D g = layer.createGraphics();
            // A transparent background lets the areas the page leaves unpainted keep the bitmap's
            // pixels.
            g.setBackground(new java.awt.Color(0, true));
            // Without a matrix, each axis is scaled so that the page box fills the bitmap.
            float[] v = {w / box().getWidth(), 0, 0, 0, h / box().getHeight(), 0};
            // Android's getValues fills a 3 × 3 matrix row by row; indices 0–5 hold the same
            // meaning as in the default array, so the line below reads both.
            if (m != null) m.getValues(v = new float[9]);
            // AffineTransform takes the column order (m00, m10, m01, m11, m02, m12), hence the
            // order v[0], v[3], v[1], v[4], v[2], v[5].
            g.transform(new AffineTransform(v[0], v[3], v[1], v[4], v[2], v[5]));
            new PDFRenderer(doc).renderPageToGraphics(i, g);
            img.createGraphics().drawImage(layer, 0, 0, null);
            // The composed image is written back, and the result is what the converter reads.
            b.setPixels(img.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
        }

        /**
         * There is nothing to free here, because the document belongs to the renderer.
         */
        @Implementation
        protected void close() {}
    }

    // One A4 page: a black band 60 pt high, 82 pt under the top edge, or blank
    public static byte[] onePagePdf(boolean band) throws IOException {
        try (PDDocument d = new PDDocument(); var out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.A4);
            d.addPage(page);
            try (var c = new PDPageContentStream(d, page)) {
                // PDF y grows upward: the band covers 700–760 pt, which is 82 pt under the top
                // edge of the 841.9 pt page; a height of 0 leaves nothing visible.
                c.addRect(40, 700, 300, band ? 60 : 0);
                c.fill();
            }
            d.save(out);
            return out.toByteArray();
        }
    }
}
