// Stand-in for cloud_firestore pigeon AggregateQuery (type, field path).
package io.flutter.plugins.firebase.firestore;

public final class j {
    public m_2 a;
    public String b;

    public j(m_2 a, String b) { this.a = a; this.b = b; }
}
