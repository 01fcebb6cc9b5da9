// Stand-in for AndroidX OnBackPressedDispatcher: the platform back-invoked dispatcher it hands callbacks to.
package host;

import android.window.OnBackInvokedDispatcher;

public class ActivityCallbackDispatcher {
    public OnBackInvokedDispatcher invoker;

    public void setOnBackInvokedDispatcher(OnBackInvokedDispatcher invoker) { this.invoker = invoker; }
}
