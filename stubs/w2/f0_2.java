// Stand-in for ExoPlayer's Util.
package w2;

public class f0_2 {
    public static String a_3;

    public static long k(long value, long min, long max) { return Math.max(min, Math.min(value, max)); }
}
