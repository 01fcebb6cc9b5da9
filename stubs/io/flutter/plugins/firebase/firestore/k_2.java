// Stand-in for cloud_firestore pigeon AggregateQueryResponse (type, field, value).
package io.flutter.plugins.firebase.firestore;

public final class k_2 {
    public m_2 a;
    public String b;
    public Double c;

    public void a(m_2 type) {
        if (type == null) throw new IllegalStateException("Nonnull field \"type\" is null.");
        a = type;
    }

    @Override public String toString() { return a + "/" + b + "=" + c; }
}
