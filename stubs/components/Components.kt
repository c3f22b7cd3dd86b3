// Replacement for outside code: the dependency container of components and the factories that build them.
package components

/** Holds the instances components may depend on. */
class Container(private val instances: Collection<Any?>) {
    fun <T> setOf(type: Class<T>): Set<T> = instances.filterIsInstance(type).toSet()
}

fun interface InstanceFactory {
    fun create(container: Container): Any?
}

class ComponentSpec(@JvmField val factory: InstanceFactory)
