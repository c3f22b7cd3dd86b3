package app.bridge

/** The codec that the pigeon channels are created with; messages pass through as they are. */
class PigeonCodec {
    companion object {
        @JvmField
        val INSTANCE = PigeonCodec()
    }
}
