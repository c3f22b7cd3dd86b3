package app.runner

import com.google.common.util.concurrent.FutureCallback

/** Gets a future's value in onSuccess or its failure in onFailure. */
typealias ResultCallback<V> = FutureCallback<V>
