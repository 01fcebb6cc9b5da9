// Stand-in for cloud_firestore pigeon ListenSource.
package io.flutter.plugins.firebase.firestore;

public enum ListenSource { DEFAULT_SOURCE, CACHE }
