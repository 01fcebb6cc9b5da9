// Stand-in for cloud_firestore pigeon AggregateQuery (type, field path).
package io.flutter.plugins.firebase.firestore;

public final class AggregateQuery {
    public AggregateType a;
    public String b;

    public AggregateQuery(AggregateType a, String b) { this.a = a; this.b = b; }
}
