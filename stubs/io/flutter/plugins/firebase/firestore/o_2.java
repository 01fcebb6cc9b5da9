// Stand-in for cloud_firestore pigeon DocumentReferenceRequest (path, data, merge, source, timestamps).
package io.flutter.plugins.firebase.firestore;

import java.util.Map;

public final class o_2 {
    public String a;
    public Map<String, Object> b;
    public Boolean c;
    public a0_2.Src d;
    public a0_2.Ts e;

    public o_2(String path, Map<String, Object> data) { a = path; b = data; }
}
