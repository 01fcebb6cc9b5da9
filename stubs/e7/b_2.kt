// Stand-in for Datatransport SynchronizationGuard.CriticalSection.
package e7

interface b_2 {
    fun g(): Any?
}
