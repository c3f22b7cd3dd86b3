package app.bridge

import java.util.IdentityHashMap

/**
 * Pairs the instances shared over the pigeon channels with their identifiers. Instances made on
 * this side get new identifiers counting up from 65536.
 */
class InstanceManager {
    private val instances = HashMap<Long, Any>()
    private val identifiers = IdentityHashMap<Any, Long>()
    private var nextIdentifier = 65536L

    fun containsInstance(instance: Any?) = identifiers.containsKey(instance)

    fun addHostInstance(instance: Any): Long {
        val identifier = nextIdentifier++
        addInstance(identifier, instance)
        return identifier
    }

    fun getInstance(identifier: Long): Any? = instances[identifier]

    fun addInstance(identifier: Long, instance: Any) {
        require(identifier !in instances) { "Identifier $identifier is already in use" }
        instances[identifier] = instance
        identifiers[instance] = identifier
    }
}
