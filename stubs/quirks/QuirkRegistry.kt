// Replacement for outside code: the camera library's registry of device quirks, shared by the cameras.
package quirks

class QuirkRegistry
