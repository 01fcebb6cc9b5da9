// Stand-in for cloud_firestore pigeon DocumentReferenceRequest (path, data, merge, source, timestamps).
package io.flutter.plugins.firebase.firestore;

import java.util.Map;

public final class o_2 {
    public String a;
    public Map<String, Object> data;
    public Boolean merge;
    public PigeonGetOptions.Source source;
    public PigeonGetOptions.ServerTimestampBehavior serverTimestampBehavior;

    public o_2(String path, Map<String, Object> data) { a = path; this.data = data; }
}
