// Stand-in for an R8-merged Kotlin function whose result is Void: runs its action on the input.
package d1

class c_2(private val action: (Any?) -> Unit) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        action(input)
        return null
    }
}
