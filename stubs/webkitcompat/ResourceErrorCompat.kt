// Replacement for outside code: androidx.webkit's web resource error.
package webkitcompat

class ResourceErrorCompat
