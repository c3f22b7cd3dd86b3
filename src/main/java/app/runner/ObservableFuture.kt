package app.runner

import com.google.common.util.concurrent.ListenableFuture

/** A future that can be observed: isDone, isCancelled, get and addListener. */
typealias ObservableFuture<V> = ListenableFuture<V>
