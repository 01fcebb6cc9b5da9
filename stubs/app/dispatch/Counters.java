// Stand-in for ExoPlayer DecoderCounters.
package app.dispatch;

public class Counters {
}
