// Stand-in for ExoPlayer util: Consumer.
package function;

public interface ValueConsumer {
    void accept(Object value);
}
