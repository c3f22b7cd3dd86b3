/*
 * A single callback class whose constructor kind chooses what each interface method does. On a
 * true flag, a() either installs a crash handler and uploads stored crash-shield reports, uploads
 * up to 1000 stored error reports, or starts a one-time activity-polling schedule. apply() maps
 * players, track sources and holders to immutable lists or a class name. create() builds
 * components from a Container, including a lazily created shared VersionRegistry, and then()
 * completes at once with null. A companion helper turns decoder failures into DecodeException.
 */
package app.bridge

import android.graphics.Bitmap
import android.util.Log

import activitymonitor.ActivityMonitor
import activitymonitor.MonitorStarter
import compare.KindComparator
import components.Container
import crashguard.CrashGuard
import crashhandling.CrashHandler
import decoding.DecodeException
import diagnostics.Diagnostics
import errorreports.ErrorReport
import filters.NameFilter
import functions.Mapper
import holders.ValueHolder
import imaging.BitmapDecoder
import instrument.ReportStore
import mediaitems.ItemHolder
import functions.ValueConsumer
import parsing.MalformedDataException
import player.PlayerCore
import requests.RequestFactory
import results.PrimaryResult
import results.SecondaryResult
import shield.ShieldFlags
import support.ReportReader
import tracks.TrackFilter
import tracks.TrackSource
import versions.LibraryInfo
import versions.VersionPublisher
import versions.VersionRegistry
import components.InstanceFactory

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables
import com.google.firebase.sessions.FirebaseSessionsRegistrar

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

public class MultiCallback(val kind: Int) : ValueConsumer, InstanceFactory, SuccessContinuation<Any?, Any?>, Mapper, com.facebook.internal.n_2 {
    /**
     * The other instance is ignored, so the result always has kind 0.
     */
    constructor(other: MultiCallback) : this(0)

    override fun a(data: Boolean) {
        when (kind) {
            17 -> { enableCrashShield(data) }
            18 -> {
                if (data) {
                    if (com.facebook.G_2.c() && !com.facebook.internal.G_2.B()) {
                        val reportDir = ReportStore.reportDir()
                        var i = 0
                        // A missing directory and a failed listing both give an empty array. In
                        // that case sendReports below still runs, with an empty array.
                        val files: Array<File> = if (reportDir == null) arrayOf() else reportDir.listFiles(NameFilter(8)) ?: arrayOf()
                        val reports = ArrayList<ErrorReport>()
                        for (file in files) {
                            val report = ErrorReport()
                            val name = file.name
                            report.fileName = name
                            val jsonObj = ReportStore.readJson(name)
                            if (jsonObj != null) {
                                report.timestamp = jsonObj.optLong("timestamp", 0L)
                                report.message = jsonObj.optString("error_message", null)
                            }
                            // optLong always yields a value (0 when absent). So for a file whose
                            // JSON was read, the message decides whether the report is kept.
                            if (report.message != null && report.timestamp != null) {
                                reports.add(report)
                            }
                        }
                        reports.sortWith(KindComparator(13))
                        val errorReport = JSONArray()
                        // At most the first 1000 sorted reports go into the array. With 1500 kept,
                        // entries 0 to 999 are sent, while the callback below is built from the
                        // full list of 1500.
                        while (i < reports.size && i < 1000) {
                            errorReport.put(reports[i])
                            i++
                        }
                        ReportStore.sendReports("error_reports", errorReport, com.facebook.b_2(reports, 2))
                    }
                }
            }
            else -> {
                if (data) {
                    val startedFlag = MonitorStarter.started
                    val lock = MonitorStarter::class.java
                    synchronized(lock) {
                        if (!CrashGuard.isCrashing(lock)) {
                            try {
                                // getAndSet lets start-up run once: the first true call flips the
                                // flag and continues, and later calls return here. The flag stays
                                // set even if a later step throws, so a failed start is not
                                // retried.
                                if (startedFlag.getAndSet(true)) return
                                if (com.facebook.G_2.c()) {
                                    MonitorStarter.sendPending()
                                }
                                if (CrashGuard.isCrashing(ActivityMonitor::class.java)) return
                                try {
                                    // Polls the process state every 500 ms.
                                    ActivityMonitor.scheduler.scheduleWithFixedDelay(ActivityMonitor.checkTask, 0L, 500, TimeUnit.MILLISECONDS)
                                } catch (th: Throwable) {
                                    // A scheduling failure is reported under ActivityMonitor. The
                                    // inner catch keeps it from reaching the outer handler for
                                    // MonitorStarter.
                                    CrashGuard.handle(ActivityMonitor::class.java, th)
                                }
                            } catch (th: Throwable) {
                                CrashGuard.handle(lock, th)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun apply(input: Any?): Any? {
        return when (kind) {
            14 -> {
                val player = input as PlayerCore
                player.checkState()
                val trackGroupArray = player.trackGroups

                val track = TrackFilter(1)
                val matchedGroups = Iterables.filter(trackGroupArray.groups, track)

                // Iterables.filter returns a lazy view, so copyOf takes a snapshot of the matching
                // groups as they are now.
                ImmutableList.copyOf(matchedGroups)
            }

            22 -> {
                val itemHolder = input as ItemHolder
                // ImmutableList.of rejects null, so an ItemHolder with a null item throws here.
                ImmutableList.of(itemHolder.item)
            }

            28 -> {
                val holder = input as ValueHolder
                // Only the simple class name is returned, for example "String" when the content is
                // a String.
                holder.content().javaClass.simpleName
            }

            else -> {
                val trackSource = input as TrackSource
                val trackGroups = trackSource.getTrackGroups()
                val track = TrackFilter(1)
                val names = Iterables.filter(trackGroups.groups, track)

                // This applies the same filter as kind 14, but reads from a TrackSource, and no
                // checkState call comes first.
                ImmutableList.copyOf(names)
            }
        }
    }

    override fun accept(value: Any?) {

    }

    fun touch() {
    }

    override fun create(container: Container): Any? {
        return when (kind) {
            11 -> {
                val libraries = container.setOf(LibraryInfo::class.java)
                // Double-checked creation: the unlocked read skips the lock once the registry
                // exists. The re-read inside the lock stops two threads from each creating one.
                var instance = VersionRegistry.instance

                if (instance == null) {
                    synchronized(VersionRegistry::class.java) {
                        instance = VersionRegistry.instance
                        if (instance == null) {
                            val registry = VersionRegistry()
                            registry.entries = HashSet<Any?>()
                            instance = registry
                            VersionRegistry.instance = registry
                        }
                    }
                }

                // Each kind 11 call returns a new publisher, but all of them share the one
                // registry.
                VersionPublisher(libraries, instance)
            }

            20 -> {
                FirebaseSessionsRegistrar.b(container)
            }

            else -> {
                FirebaseSessionsRegistrar.a(container)
            }
        }
    }

    /**
     * Both kinds return an already-completed task with a null result. The cast throws only when
     * result is a non-null value of another type.
     */
    override fun then(result: Any?): Task<Any?> {
        when (kind) {
            12 -> {
                val primary = result as PrimaryResult?
                return Tasks.forResult(null)
            }
            else -> {
                val secondary = result as SecondaryResult?
                return Tasks.forResult(null)
            }
        }
    }

    /**
     * Nothing happens when z is false. Under CrashHandler.lock, the default uncaught-exception
     * handler is replaced once by a CrashHandler that holds the previous handler. Any later enable
     * only logs a warning and leaves the chain as it is.
     */
    private fun enableCrashShield(z: Boolean) {
        if (z) {
            synchronized(CrashHandler.lock) {
                if (com.facebook.G_2.c()) {
                    Diagnostics.start()
                }
                if (CrashHandler.instance != null) {
                    Log.w("p4.a", "Already enabled!")
                } else {
                    val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                    val handler = CrashHandler(defaultHandler)
                    CrashHandler.instance = handler
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }

            if (com.facebook.internal.q_2.b(com.facebook.internal.o_2.CrashShield)) {
                ShieldFlags.active = true
                if (com.facebook.G_2.c() && !com.facebook.internal.G_2.B()) {
                    val reportDir = ReportStore.reportDir()

                    val files = if (reportDir == null) {
                        arrayOf<File>()
                    } else {
                        reportDir.listFiles(NameFilter(7)) ?: arrayOf<File>()
                    }

                    val list = ArrayList<com.facebook.x_2>()
                    for (file in files) {
                        val report = ReportReader.read(file)
                        if (report.isValid()) {
                            val instructions = JSONObject()
                            try {
                                instructions.put("crash_shield", report.toString())
                                val path = String.format("%s/instruments", com.facebook.p_2.b())
                                // Each valid report becomes its own POST to "<base>/instruments",
                                // where base is the string p_2.b() returns. A report whose JSON
                                // cannot be built is skipped without affecting the others.
                                val request = RequestFactory.createPost(null, path, instructions, com.facebook.b_2(report, 1))
                                list.add(request)
                            } catch (e: JSONException) {

                            }
                        }
                    }

                    // A batch is built and run only when at least one request exists. It executes
                    // asynchronously on the executor that p_2.c() returns.
                    if (!list.isEmpty()) {
                        val requestBatch = com.facebook.z_2(list)
                        com.facebook.internal.g_2.i(requestBatch)
                        com.facebook.y_2(requestBatch).executeOnExecutor(com.facebook.p_2.c())
                    }
                }
                // CrashGuard is switched on only inside the CrashShield branch, after any uploads
                // have been queued.
                CrashGuard.enabled = true
            }

            com.facebook.internal.q_2.b(com.facebook.internal.o_2.ThreadCheck)
        }
    }

    companion object {
        /**
         * Parse failures become a DecodeException whose message carries both sizes: 2048 bytes
         * with an input length of 1024 gives "(data.length = 2048, input length = 1024)". An
         * IOException is wrapped directly, and any other exception passes through unchanged.
         */
        @JvmStatic
        @Throws(DecodeException::class)
        fun decodeBitmap(inputLength: Int, data: ByteArray): Bitmap {
            return try {
                BitmapDecoder.decode(inputLength, data)
            } catch (e: MalformedDataException) {
                throw DecodeException(
                    "Could not decode image data with BitmapFactory. (data.length = " + data.size
                            + ", input length = " + inputLength + ")", e
                )
            } catch (e: IOException) {
                throw DecodeException(e)
            }
        }
    }
}
