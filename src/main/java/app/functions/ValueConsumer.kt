package app.functions

import functions.ValueConsumer as Consumer

/** Accepts one value; joined with functions.ValueConsumer, whose accept takes Any?. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ValueConsumer<T> = Consumer
