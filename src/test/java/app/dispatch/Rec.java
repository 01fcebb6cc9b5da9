/*
 * Records every value delivered through the result, event sink, consumer and future callback
 * interfaces as one ordered list, storing errors as "code: message" strings and failures as the
 * Throwable itself.
 */
package app.dispatch;

import java.util.ArrayList;

public class Rec extends ArrayList<Object>
        implements results.MethodResult, app.plugin.EventSink, java.util.function.Consumer<Object>, com.google.common.util.concurrent.FutureCallback<Object> {
    public void success(Object o) { add(o); }
    public void error(String code, String message, Object details) { add(code + ": " + message); }
    public void notImplemented() { add("notImplemented"); }
    public void accept(Object o) { add(o); }
    public void onSuccess(Object o) { add(o); }
    public void onFailure(Throwable t) { add(t); }
}
