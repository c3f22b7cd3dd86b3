package app.tasks

import com.google.android.gms.common.util.Clock
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Keeps a streaming connection to the realtime config server at [url] open. Each line the server
 * streams goes to every listener, as does an error that ends the stream for good. Failed
 * connections are retried on [scheduler], after a backoff that doubles with each failure in a row.
 */
class RealtimeConfigClient(
    @JvmField val url: URL,
    @JvmField val scheduler: ScheduledExecutorService,
    @JvmField val clock: Clock,
) {
    @JvmField val listeners: MutableSet<(Any?) -> Unit> = CopyOnWriteArraySet()
    @JvmField var retriesRemaining = 8
    @JvmField val backoffSettings = BackoffSettings()
    @Volatile @JvmField var connectionRunning = false

    fun setConnectionRunning(running: Boolean) {
        connectionRunning = running
    }

    fun openStream(connection: HttpURLConnection) = UpdateStream(connection)

    /** Counts one more failure and moves the backoff end to [failedAt] plus 1, 2, 4... minutes (at most 64). */
    @Synchronized
    fun recordFailure(failedAt: Date) {
        val failures = backoffSettings.failures + 1
        backoffSettings.setBackoff(failures, Date(failedAt.time + (30_000L shl minOf(failures, 7))))
    }

    /** While retries remain, uses one and schedules the next connection attempt for when the backoff ends. */
    @Synchronized
    fun retryConnection() {
        if (retriesRemaining <= 0) return
        retriesRemaining--
        val delay = maxOf(0L, backoffSettings.endTime.time - clock.currentTimeMillis())
        scheduler.schedule({
            val http = try { Tasks.forResult<Any?>(url.openConnection()) } catch (e: IOException) { Tasks.forException(e) }
            http.continueWith(scheduler, TaskCallbackDispatcher(0, this, http))
        }, delay, TimeUnit.MILLISECONDS)
    }

    fun propagateError(e: Exception) {
        listeners.forEach { it(e) }
    }

    inner class UpdateStream(private val connection: HttpURLConnection) {
        /** Hands each line to the listeners until the server ends the stream. */
        fun listen() {
            connection.inputStream.bufferedReader().forEachLine { line -> listeners.forEach { it(line) } }
        }
    }

    companion object {
        /** Closing the response stream frees the connection; an error body stays readable. */
        @JvmStatic
        fun closeConnection(connection: HttpURLConnection?) {
            try {
                connection?.inputStream?.close()
            } catch (e: IOException) {
            }
        }

        @JvmStatic
        fun isRetryableStatus(code: Int) = code == 408 || code == 429 || code in 502..504

        /** The message of a JSON error body `{"error": {"message": ...}}`, or a fixed text. */
        @JvmStatic
        fun parseErrorStream(stream: InputStream?): String =
            try {
                JSONObject(stream!!.bufferedReader().use { it.readText() }).getJSONObject("error").getString("message")
            } catch (e: Exception) {
                "Unable to connect to the server. Try again in a few minutes."
            }
    }
}
