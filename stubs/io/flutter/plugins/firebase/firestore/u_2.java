// Stand-in for cloud_firestore pigeon ListenSource.
package io.flutter.plugins.firebase.firestore;

public enum u_2 { DEFAULT_SOURCE, CACHE }
