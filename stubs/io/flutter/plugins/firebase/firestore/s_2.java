// Stand-in for cloud_firestore pigeon FirestorePigeonFirebaseApp (app name, database).
package io.flutter.plugins.firebase.firestore;

public final class s_2 {
    public final String a;
    public final String b;

    public s_2(String appName, String databaseURL) { a = appName; b = databaseURL; }
}
