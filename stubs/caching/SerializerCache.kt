// Replacement for outside code: a cache of serializers by type and its entry.
package caching

import reflection.TypeKey
import serializers.TypeSerializer

interface SerializerCache {
    fun get(key: TypeKey): TypeSerializer
}

class CacheEntry(@JvmField val serializer: TypeSerializer)
