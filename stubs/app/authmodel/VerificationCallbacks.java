// Stand-in for Firebase Auth PhoneAuthProvider.OnVerificationStateChangedCallbacks.
package app.authmodel;

import app.core.CoreException;

public abstract class VerificationCallbacks {
    public abstract void onVerificationFailed(CoreException e);
}
