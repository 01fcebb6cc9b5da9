// Stand-in for Firestore's write stream: the same started flag and backoff inhibition as the watch stream.
package app.remote;

public class WriteStream extends WatchStream {
}
