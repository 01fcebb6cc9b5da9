// Stand-in for firebase_core pigeon PigeonFirebaseOptions.
package plugin.dispatch;

public final class AppOptions {
    public String apiKey, appId, databaseUrl, trackingId, messagingSenderId, storageBucket, projectId, authDomain;
}
