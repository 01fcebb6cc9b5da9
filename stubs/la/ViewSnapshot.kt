// Stand-in for Firestore ViewSnapshot: the documents of a query view.
package la

class ViewSnapshot(@JvmField val documents: List<Any?>)
