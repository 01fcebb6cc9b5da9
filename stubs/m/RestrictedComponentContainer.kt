// Stand-in for Firebase components' restricted container: the components a registrar may read, by type.
package m

class RestrictedComponentContainer(private val components: Map<Class<*>, Any>) : components.ComponentContainer {
    fun <T> get(type: Class<T>): T = type.cast(components[type])
}
