/*
 * Receives a message as byte chunks, then builds the finished SocketMessage.
 */
package app.stream;

public interface ChunkSink {
  boolean append(byte[] bytes);

  SocketMessage finish();
}
