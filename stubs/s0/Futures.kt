// Stand-in for CameraX futures: AsyncFunction and ImmediateFuture.
package s0

interface a_2 {
    fun apply(input: Any?): a9.b_2
}

class i_2 {
    companion object {
        @JvmField val c: a9.b_2 = d0.i_2().apply { set(null) }
    }
}
