// Stand-in for Firestore ListenSource.
package com.google.firebase.firestore;

public enum q0_2 { DEFAULT, CACHE }
