// Stand-in for Firestore's OnlineState.
package app.sync;

public enum OnlineState { UNKNOWN, ONLINE, OFFLINE }
