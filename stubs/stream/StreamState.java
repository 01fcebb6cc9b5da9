// Stand-in for Firestore AbstractStream.State.
package stream;

public enum StreamState {
    Initial, Starting, Open, Healthy, Error, Backoff
}
