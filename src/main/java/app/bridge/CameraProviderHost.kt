package app.bridge

import android.content.Context
import camera.CameraHost
import provider.ProviderStore

/**
 * The camera provider calls, with ids resolved through [instanceManager]: fetch gives the ids of the
 * provider's cameras, create binds use cases to one of them, find tells whether a use case is
 * bound, update unbinds some and remove all.
 */
class CameraProviderHost(@JvmField val instanceManager: InstanceManager, override val context: Context?) : CameraHost {
    private val ids = HashMap<Any, Long>()

    /** The id of [instance], registered on first use. */
    fun idOf(instance: Any): Long = ids.getOrPut(instance) { instanceManager.addHostInstance(instance) }

    private fun get(id: Any?) = instanceManager.getInstance((id as Number).toLong())!!

    private fun provider(id: Long?) = get(id) as ProviderStore

    override fun fetch(providerId: Long?) = provider(providerId).setup!!.cameras.map { idOf(it) }

    override fun create(providerId: Long?, cameraId: Long?, useCaseIds: List<*>?): Long {
        val provider = provider(providerId)
        val camera = get(cameraId)
        require(camera in provider.setup!!.cameras) { "No camera $camera" }
        for (id in useCaseIds!!) provider.bound[get(id)] = camera
        return cameraId!!
    }

    override fun find(providerId: Long?, useCaseId: Long?) = get(useCaseId) in provider(providerId).bound

    override fun update(providerId: Long?, useCaseIds: List<*>?) {
        val bound = provider(providerId).bound
        for (id in useCaseIds!!) bound.remove(get(id))
    }

    override fun remove(providerId: Long?) = provider(providerId).bound.clear()
}
