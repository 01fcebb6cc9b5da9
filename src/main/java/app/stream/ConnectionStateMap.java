/*
 * Maps each ConnectionState ordinal to a case number from 1 to 5, so a switch on a state can work
 * by array lookup.
 */
package app.stream;

public abstract class ConnectionStateMap {
    /**
     * Indexed by ordinal; a slot left at 0 means its constant got no number.
     */
    public static final int[] $SwitchMap$websocket$ConnectionState = new int[ConnectionState.values().length];

    static {
        // Each assignment is guarded on its own, so a NoSuchFieldError for one constant skips only
        // that entry.
        try {
            $SwitchMap$websocket$ConnectionState[ConnectionState.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$websocket$ConnectionState[ConnectionState.CONNECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$websocket$ConnectionState[ConnectionState.CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$websocket$ConnectionState[ConnectionState.DISCONNECTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$websocket$ConnectionState[ConnectionState.DISCONNECTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
