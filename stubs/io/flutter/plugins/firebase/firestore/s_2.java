// Stand-in for cloud_firestore pigeon FirestorePigeonFirebaseApp (app name, database).
package io.flutter.plugins.firebase.firestore;

public final class s_2 {
    public final String appName;
    public final String databaseURL;

    public s_2(String appName, String databaseURL) { this.appName = appName; this.databaseURL = databaseURL; }
}
