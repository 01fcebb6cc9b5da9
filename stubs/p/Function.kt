// Stand-in for androidx arch Function, used as a future transform whose result is Void.
package p

interface Function {
    fun apply_2(input: Any?): Void?
}
