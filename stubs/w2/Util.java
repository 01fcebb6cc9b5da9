// Stand-in for ExoPlayer's Util.
package w2;

public class Util {
    public static long constrainValue(long value, long min, long max) { return Math.max(min, Math.min(value, max)); }
}
