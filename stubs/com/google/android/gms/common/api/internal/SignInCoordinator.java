// Stand-in for the Play services sign-in coordinator: passes connection results to its callback.
package com.google.android.gms.common.api.internal;

import result.StatusCode;

public class SignInCoordinator {
    public interface Callback {
        void onConnectionResult(StatusCode result);
    }

    public Callback callback;
}
