// Replacement for outside code: turns an event into the payload the transport sends.
package transport

interface PayloadTransformer {
    fun transform(input: Any?): Any?
}
