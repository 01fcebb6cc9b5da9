// Stand-in for the printing plugin's end report: rasterisation finished, with the error if any.
package printing;

import java.util.HashMap;

public final class RasterResultRunnable implements Runnable {
    private final PdfRasterJob job;
    private final String error;

    public RasterResultRunnable(PdfRasterJob job, String error, int kind) {
        this.job = job;
        this.error = error;
    }

    @Override
    public void run() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("job", job.index);
        if (error != null) args.put("error", error);
        job.channel.invokeMethod("onPageRasterEnd", args, null);
    }
}
