// Stand-in for Firestore DocumentKey: a document path.
package oa

data class DocumentKey(val path: String)
