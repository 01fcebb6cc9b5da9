// Stand-in for a Kotlin string template outline: four parts joined.
package capture;

public final class TextUtil {
    public static String concat(String a, Object b, String c, String d) { return a + b + c + d; }
}
