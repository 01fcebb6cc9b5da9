// Stand-in for Firebase Storage StorageTask: its lock.
package com.google.firebase.storage;

public class y_2 {
    public final Object a_3 = new Object();
}
