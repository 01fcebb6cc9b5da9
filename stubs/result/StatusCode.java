// Stand-in for Play services ConnectionResult: an error code.
package result;

public class StatusCode {
    final int code;

    public StatusCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
