// Stand-in for an R8-merged string-building helper.
package com.google.protobuf;

public final class q1_2 {
    public static StringBuilder p(String a, String b, String c) { return new StringBuilder(a).append(b).append(c); }

    public static String d(int value, String prefix) { return prefix + value; }
}
