// Stand-in for Datatransport Uploader: its client-health-metrics store.
package c7

class j(@JvmField val e: Any?)
