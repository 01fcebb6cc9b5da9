// Stand-in for Firestore: SnapshotVersion (seconds and nanos of a read time).
package model;

public class SnapshotVersion {
    public final long seconds;
    public final int nanos;

    public SnapshotVersion(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }
}
