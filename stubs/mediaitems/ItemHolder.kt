// Replacement for outside code: holds one media item.
package mediaitems

class ItemHolder(@JvmField val item: Any)
