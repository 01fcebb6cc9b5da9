// Stand-in for Datatransport WorkInitializer: its store and scheduler.
package gb

class WorkInitializer(@JvmField val store: Any?, @JvmField val scheduler: Any?)
