// Stand-in for a Firestore store update (an operand only).
package app.model;

public class StoreUpdate {}
