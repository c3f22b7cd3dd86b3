// Replacement for outside code: one-method function interfaces.
package functions

interface ValueConsumer {
    fun accept(value: Any?)
}

interface Mapper {
    fun apply(input: Any?): Any?
}
