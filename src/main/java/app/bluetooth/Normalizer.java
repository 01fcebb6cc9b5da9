/*
 * Reduces any text, null included, to the ASCII capitals and digits it contains, so "ab-12 c"
 * becomes "AB12C".
 */
package app.bluetooth;

import java.util.Locale;
import java.util.regex.Pattern;

public final class Normalizer {
    public static final Normalizer INSTANCE = new Normalizer();

    // Upper-cases the text and keeps only the characters A-Z and 0-9.
    public static String normalize(String text) {
        if (text == null) {
            text = "";
        }
        // Locale.ROOT keeps the upper-casing the same on every device locale.
        String upperCase = text.toUpperCase(Locale.ROOT);
        Pattern compile = Pattern.compile("[^A-Z0-9]");
        String replaceAll = compile.matcher(upperCase).replaceAll("");
        return replaceAll;
    }
}
