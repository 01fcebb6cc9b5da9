package app.barcode;

public final class IntMath {
    // a * b / c + d, en entiers
    public static int mulDivAdd(int a, int b, int c, int d) {
        return a * b / c + d;
    }
}
