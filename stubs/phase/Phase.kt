// Stand-in for the phases of the flow StateCheckLambda checks.
package phase

enum class Phase { START, RUNNING, END }
