// Stand-in for AndroidX ComponentActivity's lifecycle observer lambdas (kind 0: back dispatcher on ON_CREATE).
package host;

public class LifecycleObserverAdapter {
    private final int kind;
    private final ActivityCallbackDispatcher dispatcher;
    private final OwnerActivity activity;

    public LifecycleObserverAdapter(int kind, ActivityCallbackDispatcher dispatcher, OwnerActivity activity) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    /**
     * Takes the event as a string, not AndroidX's Lifecycle.Event.
     */
    public void onStateChanged(String event) {
        if (kind == 0 && event.equals("ON_CREATE")) dispatcher.setOnBackInvokedDispatcher(activity.getOnBackInvokedDispatcher());
    }
}
