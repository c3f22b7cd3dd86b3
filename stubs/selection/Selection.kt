// Replacement for outside code: the media player's track selection parameters and per-track candidates.
package selection

import androidx.media3.common.TrackGroup
import com.google.common.collect.ImmutableList

class SelectionParameters(
    @JvmField val maxVideoWidth: Int,
    @JvmField val maxVideoHeight: Int,
    @JvmField val orientationMayChange: Boolean,
)

/** Builds one candidate per track of a group. */
interface TrackInfoFactory {
    fun create(rendererIndex: Int, group: TrackGroup, support: IntArray): ImmutableList<out TrackInfo>
}

/** One track of [group] at [trackIndex], with the renderer's support for its format. */
open class TrackInfo(
    @JvmField val rendererIndex: Int,
    @JvmField val group: TrackGroup,
    @JvmField val trackIndex: Int,
    parameters: SelectionParameters,
    @JvmField val formatSupport: Int,
)

class VideoTrackCandidate(
    rendererIndex: Int,
    group: TrackGroup,
    trackIndex: Int,
    parameters: SelectionParameters,
    formatSupport: Int,
    language: String?,
    adaptationSupport: Int,
    @JvmField val isWithinMaxConstraints: Boolean,
) : TrackInfo(rendererIndex, group, trackIndex, parameters, formatSupport)
