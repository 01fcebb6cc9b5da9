// Stand-in for Firestore DocumentKey: a document path.
package oa

data class h_2(val path: String)
