// Replacement for outside code: the player core, used only from the thread that made it.
package player

import tracks.TrackGroups

class PlayerCore(@JvmField val trackGroups: TrackGroups) {
    private val thread = Thread.currentThread()

    fun checkState() = check(Thread.currentThread() == thread) { "Player accessed on the wrong thread" }
}
