// Stand-in for Firestore DocumentSnapshot.ServerTimestampBehavior.
package com.google.firebase.firestore;

public enum ServerTimestampBehavior { NONE, ESTIMATE, PREVIOUS }
