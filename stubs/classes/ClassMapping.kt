// Replacement for outside code: the Java class of a Kotlin class.
package classes

import kotlin.reflect.KClass

object ClassMapping {
    @JvmStatic
    fun javaClassOf(key: KClass<*>): Class<*> = key.java
}
