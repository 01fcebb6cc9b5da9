// Stand-in for Firestore Source.
package com.google.firebase.firestore;

public enum Source { DEFAULT, SERVER, CACHE }
