// Stand-in for Firebase Auth IdTokenListener (internal).
package app.token;

import app.tokenstate.TokenSnapshot;

public interface TokenChangeListener {
    void onTokenChanged(TokenSnapshot snapshot);
}
