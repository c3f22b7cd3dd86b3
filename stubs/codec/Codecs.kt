// Replacement for outside code: the codec adapter factory and the supplier of its threads.
package codec

import android.os.HandlerThread
import camera2.CodecConfiguration
import cameraimpl.CodecAdapter

interface AdapterFactory {
    fun createAdapter(configuration: CodecConfiguration): CodecAdapter
}

fun interface ThreadSupplier {
    fun get(): HandlerThread
}
