// Stand-in for Firestore's EventListener.
package app.sync;

import com.google.firebase.firestore.FirebaseFirestoreException;

/**
 * Untyped value, unlike Firestore's generic EventListener.
 */
public interface EventCallback {
    void onEvent(Object value, FirebaseFirestoreException error);
}
