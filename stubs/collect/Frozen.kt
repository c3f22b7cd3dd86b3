// Replacement for outside code: small immutable lists and the builder that makes them.
package collect

open class FrozenList(items: List<Any?>) : List<Any?> by items {
    companion object {
        @JvmStatic
        fun builder() = FrozenListBuilder()
    }
}

class FrozenArrayList(items: List<Any?>) : FrozenList(items)

class FrozenListBuilder {
    private val items = ArrayList<Any?>()

    fun add(item: Any?) = apply { items += item }

    fun build() = FrozenArrayList(items.toList())
}

object FrozenCollection {
    @JvmStatic
    fun builder() = FrozenListBuilder()
}
