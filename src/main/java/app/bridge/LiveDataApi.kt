package app.bridge

import messenger.MessageTransport

/** The far side's LiveData API, reached through [messenger]. */
class LiveDataApi(@JvmField val messenger: MessageTransport)

/** The type of value a LiveData holds, sent along with its create message. */
class LiveDataTypeData {
    @JvmField
    var value = 0
}
