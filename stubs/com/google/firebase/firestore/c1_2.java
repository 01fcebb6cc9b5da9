// Stand-in for the Firestore SDK's list of aggregate fields.
package com.google.firebase.firestore;

public class c1_2 extends java.util.ArrayList<Object> {}
