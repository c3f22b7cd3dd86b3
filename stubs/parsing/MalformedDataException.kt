// Replacement for outside code: data that is no valid image.
package parsing

class MalformedDataException : Exception()
