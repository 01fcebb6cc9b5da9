/*
 * Runnable that reports success with the value true to the stored MethodResult.
 */
package app.bluetooth;

import results.MethodResult;

public final class SuccessCallback implements Runnable {
    public final int kind;
    public final MethodResult callback;

    public SuccessCallback(MethodResult callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Every kind (0, 1 and any other) makes the same call, so kind has no effect on the
        // result.
        switch (this.kind) {
            case 0:
                this.callback.success(true);
                break;
            case 1:
                this.callback.success(true);
                break;
            default:
                this.callback.success(true);
                break;
        }
    }
}
