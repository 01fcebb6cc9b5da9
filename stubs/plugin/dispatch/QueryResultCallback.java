// Stand-in for cloud_firestore pigeon Result (success value or error).
package plugin.dispatch;

public interface QueryResultCallback {
    void success(Object result);

    void error(Throwable error);
}
