// Replacement for outside code: a remote config snapshot and the cache that holds one.
package config

import org.json.JSONArray
import org.json.JSONObject

class ConfigSnapshot(@JvmField val configs: JSONObject, @JvmField val rollouts: JSONArray, @JvmField val templateVersion: Long)

class ConfigCache(@JvmField var cached: ConfigSnapshot?) {
    fun peek() = cached
}
