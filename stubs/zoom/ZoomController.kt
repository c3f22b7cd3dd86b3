// Replacement for outside code: the camera library's zoom control, run on its executor.
package zoom

import java.util.concurrent.Executor

class ZoomController(@JvmField val executor: Executor) {
    @JvmField var ratio = 1f
}
