// Stand-in for the result type of the flow StateCheckLambda checks.
package result

sealed class Result

class Success(@JvmField val value: Any?) : Result()

class Failure(@JvmField val error: Throwable) : Result()
