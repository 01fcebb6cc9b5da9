/*
 * Three access modes, each carrying a raw int equal to its declaration position, 0 to 2, which
 * getRaw returns.
 */
package app.bridge;

public enum AccessMode {
    ALWAYS_ALLOW(0),
    COMPATIBILITY_MODE(1),
    NEVER_ALLOW(2);

    private static final kotlin.enums.EnumEntries<AccessMode> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    AccessMode(int raw) {
        this.raw = raw;
    }

    private final int raw;

    public static final AccessModeCompanion Companion = new AccessModeCompanion();

    public final int getRaw() {
        return raw;
    }
}
