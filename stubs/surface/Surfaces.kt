// Replacement for outside code: the camera library's deferred surface and the error of a closed one.
package surface

class DeferredSurface

class SurfaceClosedException(message: String, @JvmField val surface: DeferredSurface) : Exception(message)
