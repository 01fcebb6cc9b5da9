// Stand-in for Firebase core FirebaseOptions.
package firebase;

public final class FirebaseAppOptions {
    public final String appId, apiKey, databaseUrl, trackingId, messagingSenderId, storageBucket, projectId;

    /**
     * No check runs here, while FirebaseOptions rejects an empty application ID.
     */
    public FirebaseAppOptions(String appId, String apiKey, String databaseUrl, String trackingId, String messagingSenderId, String storageBucket, String projectId) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.databaseUrl = databaseUrl;
        this.trackingId = trackingId;
        this.messagingSenderId = messagingSenderId;
        this.storageBucket = storageBucket;
        this.projectId = projectId;
    }
}
