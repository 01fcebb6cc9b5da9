/*
 * Turns an exception into result.error. Kind 4 gives code "TELECHARGEMENT", kind 5 gives "SMS",
 * and every other kind, including 1 to 3, gives the default code.
 */
package handlers;

import results.MethodResult;

/**
 * Answers result with the exception's message; the kind picks the error code
 * (1 to 3 printer channel, 4 download, 5 SMS).
 */
public final class ErrorReplyRunnable implements Runnable {
    public final MethodResult result;
    public final Exception error;
    public final int kind;

    public ErrorReplyRunnable(MethodResult result, Exception error, int kind) {
        this.result = result;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A null message falls back to toString, so the reply still names the exception class.
        String message = error.getMessage() != null ? error.getMessage() : error.toString();
        String code;
        switch (kind) {
            case 4:
                code = "TELECHARGEMENT";
                break;
            case 5:
                code = "SMS";
                break;
            default:
                code = "FFLEXY";
                break;
        }
        result.error(code, message, null);
    }
}
