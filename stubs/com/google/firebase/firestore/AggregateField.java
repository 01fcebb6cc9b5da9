// Stand-in for Firestore AggregateField (alias key, field path; count, sum, average).
package com.google.firebase.firestore;

public abstract class AggregateField {
    public final FieldPath b;
    public final String c;

    AggregateField(FieldPath path, String op) { b = path; c = path == null ? op : op + "_" + path; }

    public String a() { return b == null ? "" : b.toString(); }

    public static final class CountAggregateField extends AggregateField {
        /**
         * The path argument is ignored, so a count's key is the bare operator.
         */
        public CountAggregateField(FieldPath path, String op) { super(null, op); }
    }

    public static final class SumAggregateField extends AggregateField {
        public SumAggregateField(FieldPath path, String op) { super(path, op); }
    }

    public static final class AverageAggregateField extends AggregateField {
        public AverageAggregateField(FieldPath path, String op) { super(path, op); }
    }
}
