// Stand-in for CameraX's capture-callback executor wrapper: hands each capture event to the delegate on its executor.
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.concurrent.Executor;

import plugin.dispatch.DispatchRunnable;

/**
 * Only completed, failed and sequence-completed events reach the delegate here; CameraX's wrapper
 * forwards every capture callback.
 */
public final class CaptureCallbackForwarder extends CameraCaptureSession.CaptureCallback {
    public final CameraCaptureSession.CaptureCallback delegate;
    private final Executor executor;

    public CaptureCallbackForwarder(Executor executor, CameraCaptureSession.CaptureCallback delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        executor.execute(new DispatchRunnable(this, session, request, result, 15));
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        executor.execute(new DispatchRunnable(this, session, request, failure, 16));
    }

    @Override
    public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
        executor.execute(new app.bluetooth.DeferredTask(this, session, frameNumber, 2));
    }
}
