// Replacement for outside code: tests a capture result (an auto-exposure state) for the wait it belongs to.
package filters

import android.hardware.camera2.CameraMetadata

class ResultFilter(@JvmField val kind: Int) {
    /** Kind 3 accepts a settled exposure: converged, locked or flash required; other kinds any result. */
    fun accept(result: Any?) = kind != 3 || result == CameraMetadata.CONTROL_AE_STATE_CONVERGED ||
        result == CameraMetadata.CONTROL_AE_STATE_LOCKED || result == CameraMetadata.CONTROL_AE_STATE_FLASH_REQUIRED
}
