// Replacement for outside code: list helpers, handing the work on to Guava.
package collect

import com.google.common.base.Predicate
import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables

object Filters {
    @JvmStatic
    fun <T> filter(items: Iterable<T>, predicate: Predicate<in T>): Iterable<T> = Iterables.filter(items, predicate)
}

object ImmutableLists {
    @JvmStatic
    fun <T> copyOf(items: Iterable<T>): ImmutableList<T> = ImmutableList.copyOf(items)

    @JvmStatic
    fun <T : Any> of(item: T): ImmutableList<T> = ImmutableList.of(item)
}
