// Stand-in for Firestore AggregateSource.
package com.google.firebase.firestore;

public enum AggregateSource { SERVER }
