// Stand-in for webview_flutter_android PigeonApiWebViewClient: the registrar its events go through.
package app.bridge;

import app.instances.PigeonRegistrar;

public class WebViewClientApi {
    public final PigeonRegistrar registrar;

    public WebViewClientApi(PigeonRegistrar registrar) { this.registrar = registrar; }
}
