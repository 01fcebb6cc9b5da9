// Stand-in for the Play services sign-in coordinator: passes connection results to its callback.
package com.google.android.gms.common.api.internal;

import result.StatusCode;

public class x0_2 {
    public interface Callback {
        void f(StatusCode result);
    }

    public Callback i;
}
