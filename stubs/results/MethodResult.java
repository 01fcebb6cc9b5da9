// Stand-in for the Flutter engine's MethodChannel.Result: the answer to one method call.
package results;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
