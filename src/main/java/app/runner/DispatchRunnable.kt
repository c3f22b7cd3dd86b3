/*
 * A single Runnable that carries an integer kind and two untyped slots, and on run casts the slots
 * by kind and does one small job. These jobs include passing a finished future's outcome to a
 * callback, chained future or coroutine continuation, draining a reference queue, releasing a
 * shared model, scheduling work, and running a task for a sequential executor. Others report
 * billing errors, start ads, unregister lifecycle callbacks, or post surface messages to a render
 * controller. Each creator must pair kind with the arg and callback types that branch expects, or
 * run throws ClassCastException.
 */
package app.runner

import app.internal.SequentialExecutor
import app.internal.TrackedReference

import app.chain.ChainedFuture

import app.logging.Logger

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

import android.app.Application
import android.content.Context
import android.graphics.SurfaceTexture

import app.events.BillingEvents

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_common.zzrr
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzu
import com.google.android.gms.tasks.TaskCompletionSource

import app.text.ToStringBuilder

import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Uninterruptibles

import app.bridge.MultiHelper

import java.lang.ref.ReferenceQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

import app.billing.BillingOutcome
import app.billing.BillingOutcomes
import app.billing.PurchaseBroadcastManager
import app.billing.PurchasesQueryListener

import app.models.SharedModel

import app.work.DelayedWorkScheduler

import app.workspec.WorkItem

import app.purchases.BillingResponseHandler

import app.ads.AdsInitListener

import app.player.RenderController

import app.render.RenderSurface

import functions.ValueConsumer

/**
 * The meaning of arg and callback depends on kind; any kind without its own branch treats arg as a
 * ValueConsumer and hands it callback.
 */
class DispatchRunnable(@JvmField val kind: Int,
                       @JvmField val arg: Any?,
                       @JvmField val callback: Any?) : Runnable {

    // The boolean only selects this overload; the callback comes first here.
    constructor(callback: Any?, arg: Any?, marker: Boolean, kind: Int) : this(kind, arg, callback)
    /**
     * Fixes kind 7, so run resumes the continuation with the outcome of the observed future.
     */
    constructor(futureToObserve: ListenableFuture<*>, continuation: CancellableContinuation<*>) : this(7, futureToObserve, continuation)

    override fun toString(): String {
        return when (kind) {
            0 -> {
                val helper = ToStringBuilder(DispatchRunnable::class.java.simpleName, 20)
                // A new holder is linked after the builder's current tail and then becomes the
                // tail, so callback is appended as one more value.
                val holder = MultiHelper()
                (helper.tail as MultiHelper).next = holder
                helper.tail = holder
                holder.value = callback
                helper.toString()
            }
            else -> super.toString()
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val data = arg as ListenableFuture<*>
                val callback = callback as FutureCallback<Any?>
                val value = try {
                    // getDone expects an already finished future; an ExecutionException is
                    // unwrapped to its cause, and any other throwable is passed on as it is.
                    Futures.getDone(data)
                } catch (e: ExecutionException) {
                    callback.onFailure(e.cause)
                    // Returning here keeps onSuccess from also firing after a failure.
                    return
                } catch (th: Throwable) {
                    callback.onFailure(th)
                    return
                }
                callback.onSuccess(value)
            }
            1 -> {
                val queue = arg as ReferenceQueue<*>
                // Loops until the tracked set empties; queue.remove blocks until some reference is
                // enqueued.
                while (!(callback as Set<*>).isEmpty()) {
                    try {
                        val reference = queue.remove() as TrackedReference
                        // A false result means the reference was already dropped from its pending
                        // set, so it is skipped rather than cleared twice.
                        if (!reference.pending.remove(reference)) {
                            continue
                        }
                        reference.clear()
                    } catch (e: InterruptedException) {
                    }
                }
            }
            2 -> {
                val model = arg as SharedModel
                val tcs = callback as TaskCompletionSource<Void?>
                // With two holders, the first release leaves 1 and changes nothing; the second
                // reaches 0 and closes the model, while a third would fail the check.
                val remaining = model.refCount.decrementAndGet()
                Preconditions.checkState(remaining >= 0)
                if (remaining == 0) {
                    // The static closed flag and the worker call happen under the model's lock,
                    // and only the last release runs them.
                    synchronized(model) {
                        SharedModel.closed = true
                        model.worker.zzc()
                    }
                    model.active.set(false)
                }
                zzrr.zza()
                // The task completes on every release, whether or not this one closed the model.
                tcs.setResult(null)
            }
            3 -> {
                try {
                    val chained = callback as ChainedFuture<Any?>
                    // Blocks until the input finishes and ignores interrupts while waiting.
                    val value = Uninterruptibles.getUninterruptibly(arg as ListenableFuture<*>)
                    chained.completer?.set(value)
                } catch (e: CancellationException) {
                    (callback as ChainedFuture<Any?>).cancel(false)
                } catch (e: ExecutionException) {
                    val chained = callback as ChainedFuture<Any?>
                    val cause = e.cause
                    chained.completer?.setException(cause)
                } finally {
                    (callback as ChainedFuture<Any?>).inputFuture = null
                }
            }
            4 -> {
                Logger.get().debug(DelayedWorkScheduler.TAG, "Scheduling work ${(arg as WorkItem).id}")
                (callback as DelayedWorkScheduler).scheduler.schedule(arg as WorkItem)
            }
            5 -> {
                // With the continuation as receiver, resumeUndispatched resumes it with Unit,
                // given callback as the dispatcher.
                with(arg as CancellableContinuation<Any?>) { (callback as CoroutineDispatcher).resumeUndispatched(Unit) }
            }
            6 -> {
                // Run the task, then let the executor move on to the next one.
                try {
                    (callback as Runnable).run()
                } finally {
                    // Being in finally, the executor moves on to the next task even if this task
                    // throws, and it does so under the executor's lock.
                    synchronized((arg as SequentialExecutor).lock) {
                        (arg as SequentialExecutor).scheduleNext()
                    }
                }
                return
            }
            7 -> {
                val future = arg as ListenableFuture<*>
                val cancelled = future.isCancelled
                val continuation = callback as CancellableContinuation<Any?>
                if (cancelled) {
                    // A cancelled future cancels the continuation with no cause; other outcomes
                    // are read and passed on.
                    continuation.cancel(null)
                } else {
                    try {
                        continuation.resumeWith(Result.success(Uninterruptibles.getUninterruptibly(future)))
                    } catch (e: ExecutionException) {
                        // The cause is unwrapped so the continuation fails with the original
                        // exception.
                        val cause = e.cause!!
                        continuation.resumeWith(Result.failure(cause))
                    }
                }
            }
            8 -> {
                val logger = (arg as com.android.billingclient.api.a_2).f
                val result = BillingOutcomes.errorResult
                // Records a failure event built from the shared error result, then gives that same
                // result to the handler with no payload.
                logger.record(BillingEvents.failureEvent(24, 11, result))
                (callback as BillingResponseHandler).onResponse(result, null)
            }
            9 -> {
                val logger = (arg as com.android.billingclient.api.a_2).f
                val result = BillingOutcomes.errorResult
                // The same error path as kind 8, but it uses a different second code and answers
                // the purchases query with the list from zzu.zzk().
                logger.record(BillingEvents.failureEvent(24, 9, result))
                (callback as PurchasesQueryListener)
                    .onQueryPurchasesResponse(result, zzu.zzk())
            }
            10 -> {
                val client = (arg as com.android.billingclient.api.a_2)
                val result = (callback as BillingOutcome)
                val helper: MultiHelper = client.d
                val listener = (helper.value as PurchaseBroadcastManager).listener
                // The elvis branch only runs when the broadcast manager has no listener, and in
                // that case it logs instead of delivering.
                listener?.onPurchasesUpdated(result, null)
                        ?: zzb.zzj("BillingClient", "No valid listener is set in BroadcastManager")
            }
            11 -> {
                val listener = (callback as AdsInitListener)
                val context = (arg as Context)
                // Hands the ads initialization listener to MobileAds together with the given
                // context.
                MobileAds.initialize(context, listener)
            }
            12 -> {
                ((arg as Application)
                    .unregisterActivityLifecycleCallbacks(callback as Application.ActivityLifecycleCallbacks))
            }
            13 -> {
                val controller = (callback as RenderController)
                // The controller is prepared before its handler is read; if there is no handler,
                // the message is silently not sent.
                RenderController.prepare(controller)
                // Code 111 carries the SurfaceTexture as the message object.
                RenderController.handlerOf(controller)?.obtainMessage(111, arg as SurfaceTexture)?.sendToTarget()
            }
            14 -> {
                val controller = (callback as RenderController)
                RenderController.prepare(controller)
                // Code 107 carries the RenderSurface in the same way.
                RenderController.handlerOf(controller)?.obtainMessage(107, arg as RenderSurface)?.sendToTarget()
            }
            else -> {
                (arg as ValueConsumer).accept(callback)
            }
        }
    }
}
