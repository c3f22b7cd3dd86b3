/*
 * Routes many unrelated single-method callbacks through one class. The constructor's kind number
 * picks which branch of onReply, onMessage and attachCompleter runs, and target is cast on each
 * call to whatever that branch needs, so a wrong pairing of kind and target fails only at call
 * time with a ClassCastException. The other interfaces ignore kind and depend only on the type of
 * target: the caption consumer, codec scorer, track-info factory, view matcher and task
 * continuations. Messaging branches report outcomes as a list reply or as a Result passed to a
 * callback. Camera branches hand a completer to the capture control and return a string label.
 */
package app.bridge

import adapters.FutureAdapter
import android.util.Log
import android.view.View
import android.webkit.WebStorage
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.ParsableByteArray
import camera2.CapturePipeline
import camera2.CompleterCallback
import camera2.ControlCore
import camera2.PostCaptureTask
import camera2.PrecaptureTask
import camera2.ResultWaiter
import camera2.ZslController
import cameraimpl.CaptureSubmitter
import cameraimpl.ImageAvailableListener
import cameraimpl.ImageSource
import captions.SeiConsumer
import channel.Reply
import codec.CodecInfo
import codec.CodecLookup
import codec.CodecScorer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import config.ConfigState
import config.FetchOutcome
import decoder.OutputBundle
import extractor.CaptionSei
import extractor.TrackSink
import filters.ResultFilter
import futures.Completer
import futures.Resolver
import java.util.concurrent.TimeUnit
import logging.Logger
import messaging.MessageHandler
import messaging.ReplyReceiver
import selection.SelectionParameters
import selection.TrackInfo
import selection.TrackInfoFactory
import sessions.SessionEvent
import sessions.SessionEvents
import tasks.ResultHandler
import tasks.TaskRunnable
import timeouts.TimeoutResolver
import transport.PayloadTransformer
import views.ViewMatcher
import webview.ChannelProxy
import webview.ChannelProxyApi
import webview.ClientProxy
import webview.ClientProxyApi
import webview.PigeonError
import webview.ResultCallback
import webview.WebStorageProxyApi

/** Shared callback whose behaviour depends on [kind]; [target] holds the object it works on. */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : ReplyReceiver, SeiConsumer,
    Continuation<Any?, Any?>, OnCompleteListener<Any?>, SuccessContinuation<Any?, Any?>, CodecScorer,
    PayloadTransformer, Resolver, AsyncFunction<Any?, Any?>, ImageAvailableListener, TrackInfoFactory, MessageHandler,
    ViewMatcher {

    /**
     * Builds the still-capture variant: the submitter becomes target with kind 15, so
     * attachCompleter submits a capture whose callback is tied to the completer.
     */
    constructor(pipeline: CapturePipeline, submitter: CaptureSubmitter) : this(submitter, 15)

    override fun consume(presentationTimeUs: Long, buffer: ParsableByteArray) {
        // Hands each caption payload to the shared SEI parser together with the output sinks of
        // the bundle in target; the cast requires the bundle's outputs to be an array of
        // TrackSink.
        CaptionSei.consume(presentationTimeUs, buffer, (target as OutputBundle).outputs as Array<TrackSink>)
    }

    override fun transform(input: Any?): Any? {
        val event = input as SessionEvent
        // Encodes the event to a string and returns its UTF-8 bytes as the transport payload.
        val json = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
        return json.toByteArray(Charsets.UTF_8)
    }

    override fun matches(view: View?): Boolean {
        var matched = false
        // Returns true when the view is an instance of at least one class in target; an empty
        // array or a null view gives false, since Class.isInstance(null) is false.
        val types = target as Array<Class<*>>
        for (i in types.indices) {
            if (types[i].isInstance(view)) {
                matched = true
            }
        }
        return matched
    }

    override fun create(rendererIndex: Int, group: TrackGroup, support: IntArray): ImmutableList<TrackInfo> {
        val builder = ImmutableList.builder<TrackInfo>()
        // Builds one TrackInfo per track in the group, pairing track i with support[i]; support
        // must hold at least group.length entries or the read throws. The same selection
        // parameters from target go into every entry.
        for (i in 0 until group.length) {
            val formatSupport = support[i]
            val parameters = target as SelectionParameters
            builder.add(TrackInfo(rendererIndex, group, i, parameters, formatSupport))
        }
        return builder.build()
    }

    override fun onReply(result: Any?) {
        // With kind 0 the reply only fires the completion signal, and result is ignored. Any other
        // kind treats target as a result callback: a list with more than one element is read as
        // code, message and details for a PigeonError, a list of size zero or one means success,
        // and a reply that is not a list becomes the failure built from the channel name.
        when (kind) {
            0 -> {
                (target as CompletionSignal).signal()
                return
            }
            else -> {
                val callback = target as ResultCallback
                if (result is List<*>) {
                    if (result.size > 1) {
                        val code = result[0] as String
                        val message = result[1] as String
                        val details = result[2] as String?
                        callback.invoke(Result.failure<Unit>(PigeonError(code, message, details)))
                    } else {
                        callback.invoke(Result.success(Unit))
                    }
                } else {
                    callback.invoke(
                        Result.failure<Unit>(
                            com.facebook.appevents.g_2.b("dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference")
                        )
                    )
                }
                return
            }
        }
    }

    override fun score(candidate: Any?): Int {
        val info = candidate as CodecInfo
        val format = target as Format
        val sampleMimeType = format.sampleMimeType
        val mimeType = info.mimeType
        // Scores 1 only when the codec's MIME type equals the format's sample type or its
        // alternative type, and the codec reports the format as both supported and functional;
        // otherwise 0. Example: a codec with the matching MIME type that fails isFormatSupported
        // scores 0.
        return if (mimeType != sampleMimeType && mimeType != CodecLookup.alternativeMimeType(format) ||
            !info.isFormatSupported(format, false) || !info.isFormatFunctional(format)
        ) 0 else 1
    }

    override fun onMessage(message: Any?, reply: Reply) {
        // Each branch reads the instance identifier from element 0 of the message list and
        // registers a new object under it with the registrar's instance manager. On success it
        // replies listOf(null); a throw is replied as the list returned by g_2.c. Kind 21
        // registers a client proxy, kind 22 a channel proxy named by element 1, and any other kind
        // the process-wide WebStorage instance.
        when (kind) {
            21 -> {
                val api = target as ClientProxyApi
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped: List<Any?> = try {
                    (api.registrar.instanceManager as InstanceManager).addInstance(identifier, ClientProxy(api))
                    listOf(null)
                } catch (e: Throwable) {
                    com.facebook.appevents.g_2.c(e)
                }
                reply.reply(wrapped)
                return
            }
            22 -> {
                val api = target as ChannelProxyApi
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val channelName = args[1] as String
                val wrapped: List<Any?> = try {
                    (api.registrar.instanceManager as InstanceManager).addInstance(identifier, ChannelProxy(channelName, api))
                    listOf(null)
                } catch (e: Throwable) {
                    com.facebook.appevents.g_2.c(e)
                }
                reply.reply(wrapped)
                return
            }
            else -> {
                val api = target as WebStorageProxyApi
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped: List<Any?> = try {
                    (api.registrar.instanceManager as InstanceManager).addInstance(identifier, WebStorage.getInstance())
                    listOf(null)
                } catch (e: Throwable) {
                    com.facebook.appevents.g_2.c(e)
                }
                reply.reply(wrapped)
                return
            }
        }
    }

    override fun onImageAvailable(source: ImageSource) {
        val controller = target as ZslController
        try {
            // acquireLatestImage can return null when no image is waiting, so only a real image is
            // queued. An IllegalStateException from the source is logged, that frame is skipped
            // and nothing is thrown.
            val image = source.acquireLatestImage()
            if (image != null) {
                controller.imageBuffer.enqueue(image)
            }
        } catch (e: IllegalStateException) {
            Logger.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
        }
    }

    /**
     * A null code delivers null to the callback. A non-null code requires a description; without
     * one an IllegalStateException is thrown before anything is delivered.
     */
    fun completeWithError(code: String?, description: String?) {
        val callback = target as ErrorCallback
        if (code == null) {
            callback.deliver(null)
        } else {
            val error = ErrorDetails()
            error.code = code
            if (description == null) {
                throw IllegalStateException("Nonnull field \"description\" is null.")
            }
            error.description = description
            callback.deliver(error)
        }
    }

    override fun attachCompleter(completer: Completer): Any? {
        // Each kind starts work that will complete the completer and returns a label for the
        // operation. Kind 11 runs a task on the control's executor. Kind 13 starts precapture
        // metering. Kind 14 resets the state control and completes at once with null. Kind 15
        // submits a still capture. Any other kind stores the completer on the ResultWaiter in
        // target, for a later result to complete.
        when (kind) {
            11 -> {
                val control = target as ControlCore
                val task = TaskRunnable(16, control, completer)
                control.executor.execute(task)
                return "updateSessionConfigAsync"
            }
            13 -> {
                val task = target as PrecaptureTask
                task.control.meteringControl.startPrecapture(completer)
                // The flag is set only after startPrecapture returns, so if that call throws, the
                // state does not record a triggered precapture.
                task.state.precaptureTriggered = true
                return "AePreCapture"
            }
            14 -> {
                (target as PostCaptureTask).control.stateControl.reset()
                completer.set(null)
                return "invokePostCaptureFuture"
            }
            15 -> {
                val callback = CompleterCallback(0, completer)
                (target as CaptureSubmitter).submit(callback)
                return "submitStillCapture"
            }
            else -> {
                (target as ResultWaiter).completer = completer
                return "waitFor3AResult"
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // Forwards the task outcome: a successful task passes task.result to the handler, and any
        // other task passes task.exception, which is null for a cancelled task.
        val successful = task.isSuccessful
        val handler = target as ResultHandler
        if (successful) {
            handler.success(task.result)
        } else {
            handler.error(task.exception)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Ignores the incoming task and returns the result of the task held in target; reading
        // result throws if that task has not completed successfully.
        return (target as Task<*>).result as ConfigState?
    }

    override fun then(result: Any?): Task<Any?> {
        // Ignores its argument and wraps the outcome held in target in an already-completed task.
        return Tasks.forResult<Any?>(target as FetchOutcome)
    }

    override fun apply(input: Any?): ListenableFuture<Any?> {
        val needed = input as Boolean?
        val pipeline = target as CapturePipeline
        val future: ListenableFuture<Any?>
        // A null or false input skips the wait and yields an already-completed null future; only
        // true starts a result wait.
        if (true == needed) {
            val timeoutNanos = pipeline.timeoutNanos
            // When a wait is needed, a ResultWaiter with a filter built from 3 is registered as a
            // result listener. The removal task runs on the control executor whenever the waiter's
            // future finishes. The returned future adds a timeout converted from nanoseconds to
            // milliseconds, e.g. 500000000 ns becomes 500 ms.
            val filter = ResultFilter(3)
            val timeoutMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
            val waiter = ResultWaiter(filter)
            val control = pipeline.control
            control.addResultListener(waiter)
            // Drops the listener again once the wait has finished.
            val removal = TaskRunnable(22, control, waiter)
            val waitFuture = waiter.future
            waitFuture.delegate.addListener(removal, control.executor)
            future = FutureAdapter.from(TimeoutResolver(waitFuture, pipeline.scheduler, timeoutMillis, 2))
        } else {
            future = Futures.immediateFuture(null)
        }
        return future
    }
}
