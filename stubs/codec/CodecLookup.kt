// Replacement for outside code: the other MIME type whose decoder can also play a format.
package codec

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes

object CodecLookup {
    /** E-AC3 decoders play E-AC3 JOC; H.265 (Dolby Vision profiles 4, 8) or H.264 (9) decoders a Dolby Vision base layer. */
    @JvmStatic
    fun alternativeMimeType(format: Format): String? = when (format.sampleMimeType) {
        MimeTypes.AUDIO_E_AC3_JOC -> MimeTypes.AUDIO_E_AC3
        MimeTypes.VIDEO_DOLBY_VISION -> when (format.codecs?.split('.')?.getOrNull(1)?.toIntOrNull()) {
            4, 8 -> MimeTypes.VIDEO_H265
            9 -> MimeTypes.VIDEO_H264
            else -> null
        }
        else -> null
    }
}
