// Replacement for outside code: what a codec adapter is created and configured with.
package camera2

import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import codec.CodecInfo
import decoder.OutputBundle

class CodecConfiguration(
    @JvmField val codecInfo: CodecInfo,
    @JvmField val mediaFormat: MediaFormat?,
    @JvmField val surface: Surface?,
    @JvmField val crypto: MediaCrypto?,
    @JvmField val extras: OutputBundle?,
)
