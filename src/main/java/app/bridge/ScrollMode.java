/*
 * Four scroll modes, each carrying a raw int equal to its declaration position, 0 to 3, which
 * getRaw returns.
 */
package app.bridge;

public enum ScrollMode {
    ALWAYS(0),
    IF_CONTENT_SCROLLS(1),
    NEVER(2),
    UNKNOWN(3);

    private static final kotlin.enums.EnumEntries<ScrollMode> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    ScrollMode(int raw) {
        this.raw = raw;
    }

    private final int raw;

    public static final ScrollModeCompanion Companion = new ScrollModeCompanion();

    public final int getRaw() {
        return raw;
    }
}
