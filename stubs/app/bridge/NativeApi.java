// Stand-in for webview_flutter: a ProxyApi holder (SslError, WebStorage) with its registrar.
package app.bridge;

public class NativeApi {
    public final app.instances.PigeonRegistrar registrar;

    public NativeApi(app.instances.PigeonRegistrar registrar) { this.registrar = registrar; }
}
