// Stand-in for a Firestore snapshot value handed to a listener.
package com.google.firebase.firestore;

public record v0(Object data) {
}
