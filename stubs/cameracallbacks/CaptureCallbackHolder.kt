// Replacement for outside code: holds the camera capture callback whose events are replayed on an executor.
package cameracallbacks

class CaptureCallbackHolder(@JvmField val callback: Any?)
