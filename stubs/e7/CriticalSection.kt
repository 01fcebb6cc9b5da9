// Stand-in for Datatransport SynchronizationGuard.CriticalSection.
package e7

interface CriticalSection {
    fun execute(): Any?
}
