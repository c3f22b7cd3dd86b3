/*
 * Drives CameraApiHandler over the camera host of a real MainActivity, with every reply collected
 * in got. provider adds two cameras, asks for the provider twice and checks that both requests
 * share one pending future and that no reply comes until the main looper runs. call clears got,
 * sends one message of the given kind and returns the first element of the single reply.
 */
package app.bridge

import android.hardware.camera2.CameraManager
import android.os.Looper.getMainLooper
import channel.Reply
import com.example.voice_translator_new.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics
import provider.ProviderStore.Companion.instance as store

@RunWith(RobolectricTestRunner::class)
class CameraApiHandlerTest {
    val got = ArrayList<Any?>()
    val reply = object : Reply { override fun reply(reply: Any?) { got.add(reply) } }
    val host = Robolectric.setupActivity(MainActivity::class.java).cameraHandlers[0].api as CameraProviderHost
    val im = host.instanceManager

    fun provider(): Long {
        for (id in "01") shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)).addCamera("$id", newCameraCharacteristics())
        CameraApiHandler(host, 0).onMessage(null, reply)
        val f = store.pendingFuture
        CameraApiHandler(host, 0).onMessage(null, reply)
        assertSame(f, store.pendingFuture)
        assertTrue(got.isEmpty())
        shadowOf(getMainLooper()).idle()
        return (got[0] as List<*>)[0] as Long
    }

    fun call(kind: Int, vararg args: Any?) = got.run {
        clear()
        CameraApiHandler(host, kind).onMessage(arrayListOf(*args), reply)
        (single() as List<*>)[0]
    }

    @Test
    fun kind0RepliesSharedProviderOnMainExecutor() {
        // A host without a context makes kind 0 throw instead of replying.
        val e = assertThrows(IllegalStateException::class.java) { CameraApiHandler(CameraProviderHost(im, null), 0).onMessage(null, reply) }.message
        assertEquals("Context must be set to get ProcessCameraProvider instance.", e)
        val id = provider()
        // Both provider requests reply with the same provider id.
        assertEquals(listOf(listOf(id), listOf(id)), got)
    }

    @Test
    fun cameraCallsReplyResultOrWrappedError() {
        val p = provider()
        val c = call(1, p) as List<*>
        im.addInstance(7, Any())
        val u = listOf(7L)
        // In order: bind use case 7 to the second camera, find it, unbind it, find it again,
        // rebind it to the first camera, unbind all, then find once more.
        val results = listOf(call(2, p, c[1], u), call(3, p, 7L), call(4, p, u), call(3, p, 7L), call(2, p, c[0], u), call(5, p), call(3, p, 7L))
        assertEquals(listOf(c[1], true, null, false, c[0], null, false), results)
        // A null provider id comes back as a wrapped error whose first element is the exception's
        // simple name.
        assertEquals("NullPointerException", call(1, null))
        // A message that is not a list fails its cast and throws instead of replying.
        assertThrows(ClassCastException::class.java) { CameraApiHandler(host, 1).onMessage("0", reply) }
    }
}
