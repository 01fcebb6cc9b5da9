// Stand-in for Firestore DocumentSnapshot.ServerTimestampBehavior.
package com.google.firebase.firestore;

public enum r_2 { NONE, ESTIMATE, PREVIOUS }
