// Replacement for outside code: the track groups of a media source.
package tracks

class TrackGroups(@JvmField val groups: List<TrackSet>)

interface TrackSource {
    fun getTrackGroups(): TrackGroups
}
