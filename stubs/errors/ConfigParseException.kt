// Replacement for outside code: remote config data that could not be parsed.
package errors

class ConfigParseException(message: String, cause: Throwable) : Exception(message, cause)
