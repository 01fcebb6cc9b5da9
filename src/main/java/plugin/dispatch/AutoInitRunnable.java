/*
 * Applies one setting to a Firebase app, looked up by name when the job runs, and then completes a
 * task source with null or with the exception that was thrown. Opcode 0 switches automatic
 * resource management, and any other opcode sets the default for data collection.
 */
package plugin.dispatch;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.android.gms.tasks.TaskCompletionSource;

import firebase.FirebaseAppHandle;

public final class AutoInitRunnable implements Runnable
{
    public final int opcode;
    public final String instanceId;
    public final Boolean enabled;
    /**
     * Each run completes this source: setResult once the setting is applied, or setException for
     * any Exception thrown on the way.
     */
    public final TaskCompletionSource taskSource;

    public AutoInitRunnable(String instanceId, Boolean enabled, TaskCompletionSource taskSource, int opcode) {
        this.opcode = opcode;
        this.instanceId = instanceId;
        this.enabled = enabled;
        this.taskSource = taskSource;
    }
    @Override
    public final void run() {
        switch (opcode) {
            case 0:
                {
                    try {
                        final FirebaseAppHandle app = FirebaseAppHandle.getInstance(instanceId);
                        final Boolean isEnabled = enabled;
                        app.checkNotDeleted();
                        // compareAndSet(!isEnabled, isEnabled) succeeds only when the flag really
                        // flips. For example, a stored false with a request of true succeeds.
                        // Repeating the current value changes nothing and sends no notification,
                        // and the BackgroundDetector check must also pass before one is sent.
                        if (app.automaticResourceManagement.compareAndSet(!isEnabled, isEnabled) && BackgroundDetector.e.a.get()) {
                            if (isEnabled) {
                                app.notifyBackgroundStateChange(true);
                            } else if (!isEnabled) {
                                app.notifyBackgroundStateChange(false);
                            }
                        }

                        taskSource.setResult(null);
                    }catch (Exception e)
                    {
                        taskSource.setException(e);
                    }
                }
                break;
            default:
                {
                    // Every opcode other than 0 lands here, and a failed lookup or setter fails
                    // the task.
                    final String appName = instanceId;
                    final Boolean validation = enabled;
                    try {
                        FirebaseAppHandle app = FirebaseAppHandle.getInstance(appName);
                        app.setDataCollectionDefaultEnabled(validation);
                        taskSource.setResult(null);
                    } catch (Exception e) {
                        taskSource.setException(e);
                    }
                }
                break;
        }
    }
}
