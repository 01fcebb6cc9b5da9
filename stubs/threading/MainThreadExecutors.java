// Stand-in for CameraX main-thread executor.
package threading;

import android.os.Handler;
import android.os.Looper;

import executor.HandlerExecutor;

public class MainThreadExecutors {
    static HandlerExecutor instance;

    public static synchronized HandlerExecutor get() {
        if (instance == null) instance = new HandlerExecutor(new Handler(Looper.getMainLooper()));
        return instance;
    }
}
