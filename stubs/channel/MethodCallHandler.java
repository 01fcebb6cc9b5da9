// Stand-in for the Flutter engine's MethodChannel.MethodCallHandler.
package channel;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, results.MethodResult result) throws org.json.JSONException;
}
