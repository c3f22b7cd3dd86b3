package app.tasks

import adapters.FutureAdapter

import callbacks.CompletionCallback

import cameracore.MeteringAction
import cameracore.SessionCallback

import camerastate.ZoomSettings

import capture.CaptureSessionBase
import components.Container
import capture.FocusController
import capture.ScreenFlashControl
import capture.SessionStarter

import channel.ResultCallback

import com.vungle.ads.internal.load.d_2

import futures.Completer
import completer.CompleterResolver

import components.ComponentSpec
import components.InstanceFactory

import coroutines.CoroutineTask
import coroutines.DeferredTask

import errors.ConfigServerException

import events.EventData

import executors.CameraExecutors

import functions.ValueConsumer

import handlers.EventHandler

import logging.Logger

import resolvers.DelayedResolver

import state.StateSnapshot

import surface.DeferredSurface
import surface.SurfaceClosedException

import app.internal.SequentialExecutor

import zoom.ZoomController

import android.os.Trace
import android.util.Log

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

import java.io.IOException
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements several callback interfaces at once.
 *
 * [kind] selects the behaviour of the methods that serve more than one case,
 * [taskInterface] and [extraData] hold the objects that case works on.
 */
class TaskCallbackDispatcher(
    val kind: Int,
    val taskInterface: Any,
    val extraData: Any,
) : Continuation<Any?, Any?>,
    OnCompleteListener<Any?>,
    CompleterResolver,
    InstanceFactory,
    ValueConsumer,
    AsyncFunction<Any?, Any?> {
    /**
     * Reports the outcome of [task] to the result callback held in [extraData].
     */
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            (extraData as ResultCallback).success(task.result)
        } else {
            val exception = task.exception
            val exceptionMessage = exception?.message
            // The details map always has a message key, with fixed text when the task has no
            // exception. The top-level message passed to error() is null in that case.
            val params = mutableMapOf<String, Any?>("code" to "unknown")
            if (exception != null) {
                params["message"] = exception.message
            } else {
                params["message"] = "An unknown error has occurred."
            }
            (extraData as ResultCallback).error(
                "firebase_messaging",
                exceptionMessage,
                params,
            )
        }
    }

    /**
     * Handles the connection task held in [extraData] for the client held in [taskInterface].
     *
     * On HTTP 200 the retry state is reset and the client starts listening on the connection.
     * Afterwards the connection is always closed and either a retry or an error is reported.
     */
    override fun then(task: Task<Any?>): Any? =
        with(taskInterface as RealtimeConfigClient) {
            val httpTask = extraData as Task<*>
            var connection: HttpURLConnection? = null
            var responseCode: Int? = null
            try {
                if (!httpTask.isSuccessful) {
                    // A failed connection task becomes an IOException so it takes the same path as
                    // a network error. responseCode stays null, which counts as retryable.
                    throw IOException(httpTask.exception)
                }

                // Set before the response code is read and cleared in the finally block on every
                // path, whatever the outcome.
                setConnectionRunning(true)
                connection = httpTask.result as HttpURLConnection
                responseCode = connection.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    synchronized(this) {
                        // Written under the client's lock. A successful connection restores the
                        // retry budget to 8.
                        retriesRemaining = 8
                    }

                    // Clears any backoff built up by earlier failures.
                    backoffSettings.setBackoff(0, BackoffSettings.NO_BACKOFF)

                    openStream(connection).listen()
                }
            } catch (e: IOException) {
                Log.d(
                    "FirebaseRemoteConfig",
                    "Exception connecting to real-time RC backend. Retrying the connection...",
                    e,
                )
            } finally {
                // This runs on every path, including when the task failed before a connection
                // existed, so connection may be null here.
                RealtimeConfigClient.closeConnection(connection)
                setConnectionRunning(false)

                // No status code at all counts as retryable.
                val isRetriableError = responseCode == null || RealtimeConfigClient.isRetryableStatus(responseCode)

                if (isRetriableError) {
                    // Only retryable outcomes are recorded as failures, stamped with the client's
                    // clock time.
                    recordFailure(Date(clock.currentTimeMillis()))
                }

                // A 200 reply also reconnects once listening has ended. Only a status that is
                // neither 200 nor retryable reaches the error branch.
                if (isRetriableError || responseCode == HttpURLConnection.HTTP_OK) {
                    retryConnection()
                } else {
                    val httpStatusCodeErrorMessage =
                        String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            responseCode,
                        )
                    val errorMessage =
                        if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            // connection is non-null whenever responseCode is set, since the code
                            // is read from it.
                            RealtimeConfigClient.parseErrorStream(connection!!.errorStream)
                        } else {
                            httpStatusCodeErrorMessage
                        }
                    // responseCode is non-null here, because a null code counts as retryable and
                    // never reaches this branch.
                    propagateError(ConfigServerException(responseCode!!, errorMessage, 0))
                }
            }

            // Always yields a completed task with a null result. The real outcome is reported
            // through retryConnection or propagateError.
            Tasks.forResult<Any?>(null)
        }

    /**
     * Transforms [obj] into a future, depending on [kind].
     *
     * @param obj The input value; for the surface case a list of surfaces.
     * @return The resulting future.
     */
    override fun apply(obj: Any?): ListenableFuture<Any?> =
        when (kind) {
            6 -> {
                val starter = taskInterface as SessionStarter
                // Order is prepare, then onPrepared on the session callback, then the start future
                // is created.
                starter.prepare()
                (extraData as SessionCallback).onPrepared()
                starter.startFuture()
            }
            8 -> {
                val flashControl = taskInterface as ScreenFlashControl
                // 3 seconds gives a 3000 ms timeout for the DelayedResolver.
                val timeoutMillis = TimeUnit.SECONDS.toMillis(3L)
                FutureAdapter.toFuture(
                    DelayedResolver(extraData as SettableFuture<Any?>, flashControl.scheduler, timeoutMillis, 2),
                )
            }
            else -> {
                val surfaces = obj as List<*>
                val session = taskInterface as CaptureSessionBase
                Logger.debug("SyncCaptureSessionBase", "[$session] getSurface done with results: $surfaces")
                // An empty list fails the future instead of opening a session with no surfaces.
                if (surfaces.isEmpty()) {
                    Futures.immediateFailedFuture(IllegalArgumentException("Unable to open capture session without surfaces"))
                } else if (surfaces.contains(null)) {
                    // A null entry marks a surface that was closed before it could be used.
                    val index = surfaces.indexOf(null)
                    // extraData lists the deferred surfaces in the same order as the results, so
                    // the index of the first null picks the surface to report. Later nulls are not
                    // reported.
                    val surface = (extraData as ArrayList<*>)[index] as DeferredSurface
                    Futures.immediateFailedFuture(SurfaceClosedException("Surface closed", surface))
                } else {
                    Futures.immediateFuture(surfaces)
                }
            }
        }

    /**
     * Passes the id and value of the snapshot in [taskInterface] and the data in [extraData]
     * to the handler given as [obj].
     *
     * @param obj The handler to call.
     */
    override fun accept(obj: Any?) {
        val handler = obj as EventHandler
        val snapshot = taskInterface as StateSnapshot
        handler.handleEvent(snapshot.id, snapshot.value, extraData as EventData)
    }

    /**
     * Attaches [future] to the work selected by [kind].
     *
     * @return A tag describing the work, or for case 3 the object held in [extraData].
     */
    override fun attach(future: Completer): Any? =
        when (kind) {
            3 -> {
                val job: CoroutineTask = taskInterface as DeferredTask
                job.addCompletionHandler(false, true, CompletionCallback(4, future, job))
                // Unlike the other cases, this returns the object in extraData as the tag rather
                // than a string.
                extraData
            }
            7 -> {
                val flashControl = taskInterface as ScreenFlashControl
                val futureRef = extraData as AtomicReference<*>
                CameraExecutors.mainExecutor().execute(d_2(flashControl, futureRef, future, 24))

                "OnScreenFlashStart"
            }
            9 -> {
                val focusControl = taskInterface as FocusController
                val runnable = d_2(focusControl, future, extraData as MeteringAction, 25)
                focusControl.executor.execute(runnable)

                "startFocusAndMetering"
            }
            else -> {
                val controlItem = taskInterface as ZoomController
                val runnable = d_2(controlItem, future, extraData as ZoomSettings, 26)
                (controlItem.executor as SequentialExecutor).execute(runnable)

                "setZoomRatio"
            }
        }

    /**
     * Creates an instance through the factory of the component in [extraData].
     *
     * The call is wrapped in a [Trace] section named by [taskInterface].
     *
     * @param container The container passed on to the factory.
     * @return The created instance.
     */
    override fun create(container: Container): Any? {
        val sectionName = taskInterface as String
        val component = extraData as ComponentSpec
        try {
            // endSection in finally closes the section even when the factory throws, keeping begin
            // and end paired on this thread.
            Trace.beginSection(sectionName)
            return component.factory.create(container)
        } finally {
            Trace.endSection()
        }
    }
}
