// Stand-in for ExoPlayer Player.Listener and the values it is given (metadata, parameters, audio attributes, error).
package t2

interface i0_2 {
    fun p(metadata: a0_2) {}
    fun n(attributes: e_2) {}
    fun d(cues: v2.c_2) {}
    fun c(parameters: c0_2) {}
}

class a0_2

class c0_2

class e_2

class f0_2(message: String) : Exception(message)
