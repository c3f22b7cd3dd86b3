// Replacement for outside code: an image that could not be decoded.
package decoding

class DecodeException : Exception {
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
