package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatcher coroutines run on. */
typealias TaskDispatcher = CoroutineDispatcher
