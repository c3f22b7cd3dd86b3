// Replacement for outside code: keeps the track groups of one media3 track type (kind 1: audio).
package tracks

import androidx.media3.common.TrackGroup
import com.google.common.base.Predicate

class TrackFilter(private val kind: Int) : Predicate<TrackGroup> {
    override fun apply(group: TrackGroup) = group.type == kind
}
