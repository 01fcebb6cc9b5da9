// Stand-in for Firestore ViewSnapshot: the documents of a query view.
package la

class u0_2(@JvmField val documents: List<Any?>)
