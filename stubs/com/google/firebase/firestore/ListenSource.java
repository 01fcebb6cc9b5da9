// Stand-in for Firestore ListenSource.
package com.google.firebase.firestore;

public enum ListenSource { DEFAULT, CACHE }
