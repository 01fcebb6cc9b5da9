/*
 * Orders maps that hold a Boolean under "imprimante" so that entries with true come before entries
 * with false.
 */
package app.bluetooth;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class PrinterComparator implements Comparator 
 {
    public final int kind;

    public PrinterComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both branches are identical, so kind does not change the ordering. first and second are
        // passed to compareValues in swapped order, which reverses the natural false-before-true
        // order. A missing key throws NullPointerException, and a non-Boolean value throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                Object secondFlag = ((Map) second).get("imprimante");
                secondFlag.getClass();
                Boolean secondIsPrinter = (Boolean) secondFlag;
                Object firstFlag = ((Map) first).get("imprimante");
                firstFlag.getClass();
                return ComparisonsKt.compareValues(secondIsPrinter, (Boolean) firstFlag);
            }
            default: {
                Object secondFlag = ((Map) second).get("imprimante");
                secondFlag.getClass();
                Boolean secondIsPrinter = (Boolean) secondFlag;
                Object firstFlag = ((Map) first).get("imprimante");
                firstFlag.getClass();
                return ComparisonsKt.compareValues(secondIsPrinter, (Boolean) firstFlag);
            }
        }
    }
}
