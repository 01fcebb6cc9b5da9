// Stand-in for ExoPlayer's Util time conversion.
package app.media;

public class MediaUtil {
    public static long usToMs(long us) { return us == -9223372036854775807L || us == Long.MIN_VALUE ? us : us / 1000; }
}
