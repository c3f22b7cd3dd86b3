/*
 * Tests MultiHelper, whose role depends on the collaborators it is built with, under Robolectric.
 * Each test builds helpers with the arguments for one role, then checks the effect on those
 * arguments and on instance managers, captures, caches, receivers and cameras. Each test starts
 * with fresh objects, apart from the application context that Robolectric provides.
 */
package app.bridge

import android.content.*
import android.hardware.camera2.CameraDevice
import android.media.MediaFormat
import android.os.*
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.util.*
import androidx.media3.common.util.TimestampAdjuster.MODE_NO_OFFSET
import billing.*
import callbacks.*
import camera2.*
import cameraimpl.CaptureOptions.FLASH_MODE
import cameraimpl.OutputOptions.ROTATION
import cameraimpl.OutputOptions.SIZE_SELECTOR
import capture.*
import codec.*
import config.*
import errors.*
import extractor.*
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import resolution.*
import rollouts.*
import serializers.*

@RunWith(RobolectricTestRunner::class)
class MultiHelperTest {
    // A pack with the SCR of ms (bad marker if < 0), then a PES packet
    private fun pk(ms: Int) = (Math.abs(ms) * 90L).let { s ->
        longArrayOf(0, 0, 1, 0xBA, s shr 27 and 0x38 or 0x44 or (s shr 28 and 3), s shr 20, s shr 12 and 0xF8 or 4 or (s shr 13 and 3),
            s shr 5, s shl 3 and 0xF8 or 4, 1, 0, 0, if (ms < 0) 0 else 3, 0xF8, 0, 0, 1, 0xE0, 0, 2, 0, 0).map { it.toByte() }
    }

    // Searches for 500000 in three leading bytes followed by one pk pack per time given, and
    // reports the result's kind, timestamp and position as one string.
    private fun seek(vararg ms: Int) = MultiHelper(TimestampAdjuster(MODE_NO_OFFSET), ParsableByteArray())
        .searchForTimestamp(PeekableInput(byteArrayOf(9, 9, 9) + ms.flatMap(::pk), 0), 500000).run { "$kind $timestamp $position" }

    @Test
    fun searchForTimestamp() {
        // u is the timestamp printed for results that report none.
        val u = Long.MIN_VALUE + 1
        // Expected results of the five searches: kind 0 with positions 29 and 7, kind -1 with
        // timestamp 600000 at position 0, kind -2 with timestamp 200000 at position 47, and kind
        // -3 with position -1 for the pack made with a negative time.
        assertEquals(listOf("0 $u 29", "-1 600000 0", "0 $u 7", "-2 200000 47", "-3 $u -1"),
            listOf(seek(100, 450), seek(600), seek(100, 700), seek(100, 200), seek(-100)))
        val c = ParsableByteArray()
        val i = PeekableInput(ByteArray(30000), 5000)
        MultiHelper(TimestampAdjuster(MODE_NO_OFFSET), c).run { searchForTimestamp(i, 0); onSeekFinished() }
        // A search over 30000 zero bytes, with the peek position starting at 5000, moves the peek
        // position to 25000, and onSeekFinished leaves the shared buffer empty.
        assertEquals("25000 0", "${i.peekPosition} ${c.data.size}")
    }

    @Test
    fun sendCreate() {
        val (t, m, d) = Triple(messenger.MessageTransport(), InstanceManager(), MutableLiveData<Int>())
        MultiHelper(m, LiveDataApi(t)).run { repeat(2) { sendCreate(d, CompletionCallback(0, null, null)) } }
        // Two sendCreate calls for the same LiveData send only one message.
        val (name, args) = t.sent.single()
        assertEquals("dev.flutter.pigeon.LiveDataFlutterApi.create", name)
        assertSame(d, m.getInstance((args as List<*>)[0] as Long))
        // The message carries the new identifier of d and a type value of 1.
        assertEquals(1, (args[1] as LiveDataTypeData).value)
    }

    @Test
    fun createCaptureAndSetFlashMode() {
        val m = InstanceManager()
        val s = SizeSelector().also { m.addInstance(9, it) }
        val h = MultiHelper(m, null).apply { createCapture(1, 3, 0, 9); createCapture(2, null, null, null) }
        val c = m.getInstance(1) as StillCapture
        // Capture 1 gets rotation 3, flash mode 0 and the size selector stored under 9, while
        // capture 2, built with nulls, has no options and flash mode 2.
        assertEquals(mapOf(ROTATION to 3, FLASH_MODE to 0, SIZE_SELECTOR to s), c.options)
        assertEquals("{} 2", (m.getInstance(2) as StillCapture).run { "$options $flashMode" })
        val set = { v: Long -> h.setFlashMode(1, v); c.options[FLASH_MODE] }
        val bad = { v: Long -> assertThrows(IllegalArgumentException::class.java) { set(v) } }
        assertEquals(1, set(1))
        // Flash mode 1 is accepted, but 3 is refused at this point.
        bad(3)
        c.screenFlashHolder.screenFlash = 1
        var facing = 1
        c.boundCamera = BoundCamera { LensInfo { facing } }
        // With a screen flash set, 3 is still refused while the bound camera reports facing 1.
        bad(3)
        facing = 0
        assertEquals(3, set(3))
        // Mode 3 is accepted once facing is 0, but 4 is refused even then.
        bad(4)
    }

    @Test
    fun createAdapter() {
        val c = CodecConfiguration(CodecInfo("c", null, null, false), MediaFormat(), null, null, null)
        val h = MultiHelper(ThreadSupplier { HandlerThread("c") }, ThreadSupplier { HandlerThread("q") })
        val a = h.createAdapter(c)
        // The adapter's codec and queueing threads come from the two suppliers, and a fresh
        // adapter can dequeue an input buffer.
        assertTrue(a.codec.dequeueInputBuffer(0) >= 0)
        a.release()
        val started = HandlerThread("c").apply { start() }
        assertThrows(IllegalThreadStateException::class.java) { MultiHelper(ThreadSupplier { started }, h.second).createAdapter(c) }
        started.join(5000)
        // A supplier that hands out an already started thread makes createAdapter throw, and that
        // thread then ends within five seconds.
        assertFalse(started.isAlive)
    }

    @Test
    fun createRolloutsState() {
        val snap = { c: String, r: String -> ConfigSnapshot(JSONObject(c), JSONArray(r), 7) }
        val h = MultiHelper(ConfigCache(snap("{a:1}", "[]")), ConfigCache(snap("{a:2,b:3}", "[]")))
        val r = h.createRolloutsState(snap("{}", "[{rolloutId:r,variantId:v,affectedParameterKeys:[a]},{rolloutId:s,variantId:v,affectedParameterKeys:[b,a]},{rolloutId:t,variantId:v,affectedParameterKeys:[c]}]"))
        // Each rollout yields one assignment, for its first affected key: a takes 1 from the first
        // cache, b takes 3 from the second, and c, found in neither, is empty. Every assignment
        // carries template version 7.
        assertEquals(setOf("r a 1 7", "s b 3 7", "t c  7"), r.assignments.map { (it as Assignment).run { "$rolloutId $parameterKey $parameterValue $templateVersion" } }.toSet())
        // A rollout entry without its fields throws ConfigParseException.
        assertThrows(ConfigParseException::class.java) { h.createRolloutsState(snap("{}", "[{}]")) }
    }

    @Test
    fun unregister() {
        val app = getApplication()
        val r = BillingReceiver(BillingReceiver.Owner()).apply { owner.receiver = this; registered = true }
        app.registerReceiver(r, IntentFilter("x"), Context.RECEIVER_NOT_EXPORTED)
        MultiHelper(r, app).run { unregister(); unregister() }
        // A second unregister call does not fail, and the receiver ends up unregistered, with
        // registered false.
        assertEquals("false []", "${r.registered} ${shadowOf(app).registeredReceivers}")
    }

    @Test
    fun getBuildsOncePerClass() {
        var n = 0
        val h = MultiHelper { _: Any? -> n++; object : TypeSerializer {} }
        val s = h.get(String::class)
        assertSame(s, h.get(String::class))
        h.get(Int::class)
        // The factory runs once per class: asking for String again returns the cached serializer,
        // so String and Int make n equal 2.
        assertEquals(2, n)
    }

    @Test
    fun onSuccessClosesCamera() {
        val h = MultiHelper(getApplication(), null, linkedSetOf("0", "1"))
        val e = (h.first as Map<*, *>).values.map { it as CameraInfoEntry }
        // Each camera id maps to an info entry, and both entries use the helper's second value as
        // their quirks.
        assertEquals(listOf(h.second, h.second), e.map { it.quirks })
        val cm = e[0].manager.manager
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val cam = CameraImpl()
        cm.openCamera("0", object : CameraDevice.StateCallback() {
            override fun onOpened(d: CameraDevice) { cam.cameraDevice = d }
            override fun onDisconnected(d: CameraDevice) {}
            override fun onError(d: CameraDevice, e: Int) {}
        }, null)
        ShadowLooper.idleMainLooper()
        val (s, o) = List(2) { SessionHandle() }.also { cam.pendingSessions += it }
        cam.state = 4
        MultiHelper(s, cam).onSuccess(null)
        cam.state = 6
        MultiHelper(o, cam).onSuccess(null)
        // In state 4 and then state 6, onSuccess removes its session from the pending ones, and
        // the device stays open.
        assertTrue(cam.pendingSessions.isEmpty() && cam.cameraDevice != null)
        cam.errorCode = 3
        MultiHelper(o, cam).onSuccess(null)
        // Once errorCode is set, onSuccess clears cameraDevice.
        assertNull(cam.cameraDevice)
    }
}
