// Replacement for outside code: the track groups of a media source.
package tracks

import androidx.media3.common.TrackGroup

class TrackGroups(@JvmField val groups: List<TrackGroup>)

interface TrackSource {
    fun getTrackGroups(): TrackGroups
}
