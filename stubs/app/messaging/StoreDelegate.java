// Stand-in for a Firestore store-update delegate.
package app.messaging;

public interface StoreDelegate {
    void apply(app.model.StoreUpdate update);
}
