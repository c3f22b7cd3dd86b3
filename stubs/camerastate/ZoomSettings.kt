// Replacement for outside code: the camera library's zoom state.
package camerastate

class ZoomSettings(@JvmField val ratio: Float)
