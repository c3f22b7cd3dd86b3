// Replacement for outside code: a media codec's description and which formats it can decode.
package codec

import android.media.MediaCodecInfo.CodecCapabilities
import androidx.media3.common.Format

class CodecInfo(
    @JvmField val name: String,
    @JvmField val mimeType: String?,
    @JvmField val capabilities: CodecCapabilities?,
    @JvmField val detachedSurfaceSupported: Boolean,
) {
    /**
     * Video size (with the frame rate too when [checkPerformance]), audio sample rate and channel
     * count must be within the capabilities; values the format leaves unset pass.
     */
    fun isFormatSupported(format: Format, checkPerformance: Boolean): Boolean {
        val video = capabilities?.videoCapabilities
        if (video != null && format.width > 0 && format.height > 0) {
            return if (checkPerformance && format.frameRate > 0) {
                video.areSizeAndRateSupported(format.width, format.height, format.frameRate.toDouble())
            } else {
                video.isSizeSupported(format.width, format.height)
            }
        }
        val audio = capabilities?.audioCapabilities ?: return true
        return (format.sampleRate <= 0 || audio.isSampleRateSupported(format.sampleRate)) &&
            format.channelCount <= audio.maxInputChannelCount
    }

    /** Decodable at all, performance aside. */
    fun isFormatFunctional(format: Format) = isFormatSupported(format, false)
}
