// Stand-in for Datatransport WorkInitializer: its store and scheduler.
package gb

class z_2(@JvmField val c: Any?, @JvmField val d: Any?)
