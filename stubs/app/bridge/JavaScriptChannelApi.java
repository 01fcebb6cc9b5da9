// Stand-in for webview_flutter_android's JavaScriptChannel ProxyApi.
package app.bridge;

public class JavaScriptChannelApi {
    public final app.instances.PigeonRegistrar registrar;

    public JavaScriptChannelApi(app.instances.PigeonRegistrar registrar) { this.registrar = registrar; }
}
