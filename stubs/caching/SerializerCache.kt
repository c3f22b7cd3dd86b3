// Replacement for outside code: a cache of serializers by type and its entry.
package caching

import kotlin.reflect.KClass
import serializers.TypeSerializer

interface SerializerCache {
    fun get(key: KClass<*>): TypeSerializer
}

class CacheEntry(@JvmField val serializer: TypeSerializer)
