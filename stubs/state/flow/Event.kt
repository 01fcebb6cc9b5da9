// Stand-in for the states of the flow StateCheckLambda checks.
package state.flow

sealed class Event

object Loading : Event()

object Ready : Event()

object Closed : Event()
