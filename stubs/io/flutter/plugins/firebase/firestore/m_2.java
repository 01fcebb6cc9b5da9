// Stand-in for cloud_firestore pigeon AggregateType.
package io.flutter.plugins.firebase.firestore;

public enum m_2 { COUNT, SUM, AVERAGE }
