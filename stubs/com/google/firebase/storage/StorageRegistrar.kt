// Stand-in for Firebase Storage's component registrar: a storage component bound to the container's app.
package com.google.firebase.storage

import firebase.FirebaseAppHandle
import java.util.concurrent.Executor

class StorageRegistrar {
    class Storage(@JvmField val app: FirebaseAppHandle, @JvmField val executor: Executor)

    companion object {
        @JvmStatic
        fun a(registrar: StorageRegistrar, container: m.RestrictedComponentContainer): Any =
            Storage(container.get(FirebaseAppHandle::class.java), container.get(Executor::class.java))
    }
}
