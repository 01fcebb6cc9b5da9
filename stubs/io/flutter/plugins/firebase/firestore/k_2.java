// Stand-in for cloud_firestore pigeon AggregateQueryResponse (type, field, value).
package io.flutter.plugins.firebase.firestore;

public final class k_2 {
    public AggregateType type;
    public String b;
    public Double c;

    public void setType(AggregateType type) {
        if (type == null) throw new IllegalStateException("Nonnull field \"type\" is null.");
        this.type = type;
    }

    @Override public String toString() { return type + "/" + b + "=" + c; }
}
