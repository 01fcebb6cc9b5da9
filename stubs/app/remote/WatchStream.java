// Stand-in for Firestore's watch stream: started flag and backoff inhibition.
package app.remote;

public class WatchStream {
    public boolean started, inhibited, skippedBackoff;

    public void start() { started = true; skippedBackoff = inhibited; inhibited = false; }

    public void stop() { started = false; }

    public void inhibitBackoff() { inhibited = true; }
}
