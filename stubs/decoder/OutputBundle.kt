// Replacement for outside code: the extra track outputs handed to a decoder.
package decoder

class OutputBundle(@JvmField val outputs: Array<*>)
