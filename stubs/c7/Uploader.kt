// Stand-in for Datatransport Uploader: its client-health-metrics store.
package c7

class Uploader(@JvmField val clientHealthMetricsStore: Any?)
