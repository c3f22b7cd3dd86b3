// Replacement for outside code: the camera library's output size selector.
package resolution

class SizeSelector
