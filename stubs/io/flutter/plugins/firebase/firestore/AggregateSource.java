// Stand-in for cloud_firestore pigeon AggregateSource.
package io.flutter.plugins.firebase.firestore;

public enum AggregateSource { SERVER }
