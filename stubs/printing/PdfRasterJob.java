// Stand-in for the printing plugin's PrintingJob: rasterises a PDF off the main thread and reports on the plugin channel.
package printing;

import android.content.Context;

import app.plugin.MethodChannel;

import java.util.ArrayList;

import plugin.dispatch.DispatchRunnable;

public final class PdfRasterJob {
    public final Context context;
    public final MethodChannel channel;
    public final int index;

    public PdfRasterJob(Context context, MethodChannel channel, int index) {
        this.context = context;
        this.channel = channel;
        this.index = index;
    }

    public void rasterPdf(byte[] data, ArrayList<Integer> pages, Double scale) { new Thread(new DispatchRunnable(this, data, pages, scale, 5)).start(); }
}
