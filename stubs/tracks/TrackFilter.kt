// Replacement for outside code: keeps the track groups of one media3 track type (kind 1: audio).
package tracks

import androidx.media3.common.MimeTypes
import com.google.common.base.Predicate

class TrackFilter(private val kind: Int) : Predicate<TrackSet> {
    override fun apply(group: TrackSet) = group.formats.any { MimeTypes.getTrackType(it.sampleMimeType) == kind }
}
