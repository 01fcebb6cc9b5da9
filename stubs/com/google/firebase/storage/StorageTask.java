// Stand-in for Firebase Storage StorageTask: its lock.
package com.google.firebase.storage;

public class StorageTask {
    public final Object syncObject = new Object();
}
