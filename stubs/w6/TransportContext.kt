// Stand-in for Datatransport TransportContext: backend name, extras and priority.
package w6

class TransportContext(@JvmField val backendName: String, @JvmField val priority: transport.Priority, @JvmField val extras: ByteArray?)
