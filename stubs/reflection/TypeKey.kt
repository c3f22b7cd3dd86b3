// Replacement for outside code: the type a serializer is looked up by, a Kotlin class.
package reflection

typealias TypeKey = kotlin.reflect.KClass<*>
