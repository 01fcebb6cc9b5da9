// Stand-in for Firestore MetadataChanges.
package com.google.firebase.firestore;

public enum MetadataChanges { INCLUDE, EXCLUDE }
