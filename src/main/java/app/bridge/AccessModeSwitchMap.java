/*
 * Holds a table from each AccessMode ordinal to a case number from 1 to 3 for switch statements. A
 * constant that cannot be resolved at run time leaves its slot at 0.
 */
package app.bridge;

public abstract class AccessModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] ordinals = new int[AccessMode.values().length];
        try {
            ordinals[AccessMode.ALWAYS_ALLOW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[AccessMode.COMPATIBILITY_MODE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[AccessMode.NEVER_ALLOW.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = ordinals;
    }
}
