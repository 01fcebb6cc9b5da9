// Stand-in for cloud_firestore pigeon PigeonQueryParameters (where [field, op, value], orderBy [field, descending], limit).
package io.flutter.plugins.firebase.firestore;

import java.util.List;

public final class PigeonQueryParameters {
    public List<List<Object>> where;
    public List<List<Object>> orderBy;
    public Long limit;
}
