/*
 * Tests MultiCallback, whose behaviour is selected by the kind passed to its constructor, under
 * Robolectric. setUp gives p_2.a the application. tearDown resets the shared statics the tests
 * change, so each test starts from the same global state. Reports are written to and read from
 * ReportStore's report directory, and y_2.sent collects each upload that would be made.
 */
package app.bridge

import activitymonitor.*
import android.graphics.Bitmap
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import com.facebook.p_2
import com.facebook.y_2
import components.Container
import crashguard.CrashGuard
import crashhandling.CrashHandler
import decoding.DecodeException
import filters.NameFilter
import holders.ValueHolder
import instrument.ReportStore
import mediaitems.ItemHolder
import org.json.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import player.PlayerCore
import results.*
import shield.ShieldFlags
import tracks.*
import versions.*
import java.io.*
import java.util.concurrent.*
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MultiCallbackTest {
    /**
     * The directory that crash and error reports are written to; the double bang fails the test
     * when there is none.
     */
    private val dir get() = ReportStore.reportDir()!!

    @Before fun setUp() { p_2.a = RuntimeEnvironment.getApplication() }

    @After fun tearDown() {
        p_2.a = null; y_2.sent.clear(); CrashGuard.enabled = false; ShieldFlags.active = false
        CrashHandler.instance = null; VersionRegistry.instance = null
    }

    @Test fun crashShieldWrapsDefaultOnceAndUploadsCrashReports() {
        val old = Thread.getDefaultUncaughtExceptionHandler()
        val seen = ArrayList<Throwable>()
        try {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> seen += e }
            MultiCallback(17).a(false)
            // With false, kind 17 installs no crash handler.
            assertNull(CrashHandler.instance)
            MultiCallback(17).a(true)
            val h = Thread.getDefaultUncaughtExceptionHandler()!!
            val e = RuntimeException("boom")
            h.uncaughtException(Thread.currentThread(), e)
            // The installed handler passes the exception on to the previous default handler and
            // writes one crash report file.
            assertEquals(listOf(e), seen)
            assertEquals(1, dir.list(NameFilter(7))!!.size)
            MultiCallback(17).a(true)
            // Enabling again keeps the same handler and logs Already enabled! instead.
            assertSame(h, Thread.getDefaultUncaughtExceptionHandler())
            assertEquals("Already enabled!", ShadowLog.getLogsForTag("p4.a").last().msg)
            // By now exactly one upload has gone to the instruments path, carrying the crash. The
            // report file is gone and CrashGuard is on.
            val r = y_2.sent.single()
            assertEquals("1234/instruments", r.path)
            assertTrue(r.body.getString("crash_shield").contains("boom"))
            assertEquals(0, dir.list(NameFilter(7))!!.size)
            assertTrue(CrashGuard.enabled)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old)
        }
    }

    @Test fun errorReportsSentNewestFirstCappedAndAllDeleted() {
        // This writes 1001 reports, with timestamps 0 to 1000, plus one report without these
        // fields.
        for (t in 0..1000) File(dir, "error_report_$t").writeText("""{"timestamp":$t,"error_message":"m$t"}""")
        File(dir, "error_report_x").writeText("{}")
        MultiCallback(18).a(true)
        val sent = JSONArray(y_2.sent.single().body.getString("error_reports"))
        assertEquals(1000, sent.length())
        assertEquals("m1000", JSONObject(sent.getString(0)).getString("error_message"))
        // The upload holds 1000 reports, newest first, from m1000 down to m1, so m0 is left out.
        assertEquals("m1", JSONObject(sent.getString(999)).getString("error_message"))
        // Every timestamped report file, including the unsent m0, is deleted, and only
        // error_report_x remains.
        assertArrayEquals(arrayOf("error_report_x"), dir.list())
    }

    @Test fun activityMonitorStartsPollingOnce() {
        val old = ActivityMonitor.scheduler
        val runs = ArrayList<Pair<Runnable, Long>>()
        ActivityMonitor.scheduler = object : ScheduledThreadPoolExecutor(1) {
            override fun scheduleWithFixedDelay(c: Runnable, i: Long, d: Long, u: TimeUnit) = null.also { runs += c to u.toMillis(d) }
        }
        try {
            MultiCallback(0).a(true)
            MultiCallback(3).a(true)
            // Kinds 0 and 3 both run, but only one fixed-delay schedule is made: checkTask every
            // 500 ms.
            assertEquals(listOf(ActivityMonitor.checkTask to 500L), runs)
        } finally {
            ActivityMonitor.scheduler = old
            // Restoring the scheduler and clearing the started flag lets later tests start polling
            // again.
            MonitorStarter.started.set(false)
        }
    }

    @Test fun applyKeepsAudioGroupsWrapsItemsAndNamesContent() {
        fun set(mime: String) = TrackGroup(Format.Builder().setSampleMimeType(mime).build())
        val audio = set("audio/mp4a-latm")
        val groups = TrackGroups(listOf(set("video/avc"), audio))
        // Kinds 14 and 0 keep only the audio group, from a player and from a track source, while
        // kind 22 returns the item as a list and kind 28 returns the simple class name of the held
        // value.
        assertEquals(listOf(audio), MultiCallback(14).apply(PlayerCore(groups)))
        assertEquals(listOf(audio), MultiCallback(0).apply(object : TrackSource { override fun getTrackGroups() = groups }))
        assertEquals(listOf("x"), MultiCallback(22).apply(ItemHolder("x")))
        assertEquals("String", MultiCallback(28).apply(ValueHolder("x")))
    }

    @Test fun createMakesOneSharedRegistryAndSessionObjects() {
        val lib = LibraryInfo()
        val c = Container(listOf(lib, "x"))
        val made = arrayOfNulls<Any>(2)
        // Two threads create publishers at the same time, and both must end up with the single
        // registry in VersionRegistry.instance.
        List(2) { i -> thread { made[i] = MultiCallback(11).create(c) } }.forEach { it.join() }
        val (a, b) = made.map { it as VersionPublisher }
        assertSame(VersionRegistry.instance, a.registry)
        assertSame(a.registry, b.registry)
        // Only the LibraryInfo in the container becomes a library; the string is ignored.
        assertEquals(setOf(lib), a.libraries)
        // Kinds 20 and 5 pair a fixed name with the container they were given.
        assertEquals("SessionsSettings" to c, MultiCallback(20).create(c))
        assertEquals("FirebaseSessions" to c, MultiCallback(5).create(c))
    }

    @Test fun thenCastsAndCompletesWithNull() {
        // Kind 12 turns a PrimaryResult into a completed task with a null result.
        val t = MultiCallback(12).then(PrimaryResult())
        assertTrue(t.isComplete)
        assertNull(t.result)
        assertNull(MultiCallback(0).then(SecondaryResult()).result)
        // Kind 12 casts its input, so a SecondaryResult throws ClassCastException.
        assertThrows(ClassCastException::class.java) { MultiCallback(12).then(SecondaryResult()) }
    }

    @Test fun decodeBitmapDecodesOrThrowsDecodeException() {
        // This makes the shadow decoder reject invalid data rather than producing a bitmap from
        // it.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // A real 2 by 3 PNG decodes to height 3.
        assertEquals(3, MultiCallback.decodeBitmap(png.size, png).height)
        val e = assertThrows(DecodeException::class.java) { MultiCallback.decodeBitmap(1, ByteArray(4)) }
        // Undecodable data throws DecodeException, and its message names both the data length and
        // the input length.
        assertEquals("Could not decode image data with BitmapFactory. (data.length = 4, input length = 1)", e.message)
        // An input length of 9 against 4 bytes of data gives a DecodeException caused by an
        // IOException.
        assertTrue(assertThrows(DecodeException::class.java) { MultiCallback.decodeBitmap(9, ByteArray(4)) }.cause is java.io.IOException)
    }
}
