// Replacement for outside code: queues a codec's input buffers on its own thread.
package codec

import android.media.MediaCodec
import android.os.HandlerThread

class BufferEnqueuer(@JvmField val codec: MediaCodec, @JvmField val thread: HandlerThread) {
    fun start() {
        thread.start()
    }

    fun shutdown() {
        thread.quit()
    }
}
