// Replacement for outside code: the media player's group of tracks, one format each.
package tracks

import androidx.media3.common.Format

class TrackSet(@JvmField val formats: Array<Format>) {
    @JvmField
    val length = formats.size
}
