// Stand-in for Play services Api.Client: a sign-in client that can be disconnected.
package com.google.android.gms.common.api;

public class ApiClient {
    public String disconnectReason;

    public void disconnect(String reason) {
        disconnectReason = reason;
    }
}
