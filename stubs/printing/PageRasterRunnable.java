// Stand-in for the printing plugin's page report: sends one rasterised page to Dart.
package printing;

import java.nio.ByteBuffer;
import java.util.HashMap;

public final class PageRasterRunnable implements Runnable {
    private final PdfRasterJob job;
    private final ByteBuffer image;
    private final int width, height;

    public PageRasterRunnable(PdfRasterJob job, ByteBuffer image, int width, int height) {
        this.job = job;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("image", image.array());
        args.put("width", width);
        args.put("height", height);
        args.put("job", job.index);
        job.channel.invokeMethod("onPageRasterized", args, null);
    }
}
