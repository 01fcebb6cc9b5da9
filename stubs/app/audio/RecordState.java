// Stand-in for the record plugin's RecordState.
package app.audio;

public enum RecordState {
    PAUSE, RECORD, STOP;

    public int value() { return ordinal(); }
}
