// Stand-in for cloud_firestore pigeon AggregateType.
package io.flutter.plugins.firebase.firestore;

public enum AggregateType { COUNT, SUM, AVERAGE }
