// Stand-in for a Firestore snapshot value handed to a listener.
package com.google.firebase.firestore;

public record SnapshotValue(Object data) {
}
