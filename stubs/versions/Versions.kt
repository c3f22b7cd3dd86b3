// Replacement for outside code: the library versions a component publishes and the shared registry of versions.
package versions

class LibraryInfo

class VersionRegistry {
    lateinit var entries: MutableSet<Any?>

    companion object {
        @JvmField
        var instance: VersionRegistry? = null
    }
}

class VersionPublisher(@JvmField val libraries: Set<LibraryInfo>, @JvmField val registry: VersionRegistry?)
