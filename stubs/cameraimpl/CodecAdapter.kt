// Replacement for outside code: runs a media codec with a callback thread and an input queueing thread.
package cameraimpl

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.HandlerThread
import android.view.Surface
import codec.BufferEnqueuer
import decoder.OutputBundle

class CodecAdapter(
    @JvmField val codec: MediaCodec,
    @JvmField val callbackThread: HandlerThread,
    @JvmField val enqueuer: BufferEnqueuer,
    @JvmField val outputs: OutputBundle?,
) {
    /** Stops both threads (a thread never started is left as it is), then releases the codec. */
    fun release() {
        enqueuer.shutdown()
        callbackThread.quit()
        codec.release()
    }

    companion object {
        /** Starts the callback thread, configures the codec, then starts the queueing thread and the codec. */
        @JvmStatic
        fun configure(adapter: CodecAdapter, format: MediaFormat?, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
            adapter.callbackThread.start()
            adapter.codec.configure(format, surface, crypto, flags)
            adapter.enqueuer.start()
            adapter.codec.start()
        }
    }
}
