// Replacement for outside code: the error the realtime config server answered with, by HTTP status.
package errors

class ConfigServerException(code: Int, message: String?, kind: Int) : Exception(message)
