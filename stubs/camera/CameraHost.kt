// Replacement for outside code: the camera plugin's host api for the camera provider, served by CameraApiHandler.
package camera

import android.content.Context

interface CameraHost {
    val context: Context?
    fun fetch(providerId: Long?): List<Long>
    fun create(providerId: Long?, cameraId: Long?, useCaseIds: List<*>?): Long
    fun find(providerId: Long?, useCaseId: Long?): Boolean
    fun update(providerId: Long?, useCaseIds: List<*>?)
    fun remove(providerId: Long?)
}
