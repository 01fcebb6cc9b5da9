// Stand-in for cloud_firestore pigeon PigeonTransactionResult.
package io.flutter.plugins.firebase.firestore;

public enum f0_2 { SUCCESS, FAILURE }
