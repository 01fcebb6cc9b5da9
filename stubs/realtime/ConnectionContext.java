// Stand-in for the Realtime Database websocket connection: its callback executor and open state.
package realtime;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ConnectionContext {
    public Executor executor = Executors.newSingleThreadExecutor();
    public volatile boolean opened;

    public void onOpen() {
        opened = true;
    }

    public void onClose() {
        opened = false;
    }
}
