// Stand-in for webview_flutter_android's WebViewClient: forwards client events to Dart on the main thread.
package app.bridge;

import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import plugin.dispatch.DispatchRunnable;

public class WebViewClientBridge extends WebViewClient {
    public final WebViewClientApi api;
    private final Handler main = new Handler(Looper.getMainLooper());

    public WebViewClientBridge(WebViewClientApi api) { this.api = api; }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) { main.post(new DispatchRunnable(this, view, dontResend, resend, 8)); }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { main.post(new DispatchRunnable(this, view, handler, error, 9)); }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) { main.post(new DispatchRunnable(this, view, request, error, 10)); }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) { main.post(new DispatchRunnable(this, view, request, response, 11)); }
}
