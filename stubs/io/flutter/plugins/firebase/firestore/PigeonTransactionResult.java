// Stand-in for cloud_firestore pigeon PigeonTransactionResult.
package io.flutter.plugins.firebase.firestore;

public enum PigeonTransactionResult { SUCCESS, FAILURE }
