/*
 * Holds two untyped slots, first and second, that each constructor fills with a different pair;
 * each method casts them back to the pair it expects. A method therefore works only on an instance
 * built by the matching constructor, and a mismatch fails with ClassCastException when the method
 * is called. The pairs include a timestamp adjuster with a scratch buffer for program-stream
 * seeking, an instance manager with an API for object creation and capture setup, and two thread
 * suppliers for codec adapters. Others hold two config caches for rollout state, a serializer
 * factory with its concurrent cache, a billing receiver with a context, and a session handle with
 * a camera.
 */
package app.bridge

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.HandlerThread
import android.os.Trace
import android.util.Log
import android.view.Surface
import androidx.lifecycle.LiveData
import androidx.media3.common.C
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.common.util.Util
import billing.BillingReceiver
import caching.CacheEntry
import caching.SerializerCache
import callbacks.CompletionCallback
import camera2.CameraImpl
import camera2.CameraInfoEntry
import camera2.CodecConfiguration
import camera2.SessionHandle
import camera2.States
import cameracompat.ManagerCompat
import cameraimpl.CaptureOptions
import cameraimpl.CodecAdapter
import cameraimpl.OutputOptions
import capture.CameraInitException
import capture.StillCapture
import capture.StillCaptureBuilder
import channel.MessageChannel
import codec.AdapterFactory
import codec.BufferEnqueuer
import codec.CodecInfo
import codec.ThreadSupplier
import com.google.android.gms.internal.play_billing.zzb
import com.google.common.util.concurrent.FutureCallback
import config.ConfigCache
import config.ConfigSnapshot
import database.TableObserver
import decoder.OutputBundle
import errors.ConfigParseException
import extractor.PeekableInput
import extractor.SeekResult
import extractor.TimestampSeeker
import java.io.IOException
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import logging.Logger
import org.json.JSONException
import pes.StartCodes
import ps.PackHeaders
import quirks.QuirkRegistry
import resolution.SizeSelector
import rollouts.AssignmentBuilder
import rollouts.RolloutsSnapshot
import serializers.TypeSerializer
import threading.MainThread

/** Holder of two objects whose roles depend on the constructor that was used. */
open class MultiHelper : TimestampSeeker, SerializerCache, AdapterFactory, FutureCallback<Any?> {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /** The held value and the next holder when MultiHelpers are chained, as ToStringBuilder does. */
    @JvmField
    var value: Any? = null

    @JvmField
    var next: MultiHelper? = null

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    /**
     * The flag takes no part. Compared with the two-argument constructor, the order is reversed:
     * second is passed before first.
     */
    constructor(flag: Boolean, second: Any?, first: Any?) {
        this.first = first
        this.second = second
    }

    @Throws(CameraInitException::class)
    constructor(context: Context, manager: Any?, cameraIds: LinkedHashSet<String>) {
        // Fills first with a map from camera id to camera info, and all entries share the one
        // quirk registry kept in second. The given manager is used only if it is already a
        // ManagerCompat; otherwise one is created on the main-thread handler.
        val registry = QuirkRegistry()
        first = HashMap<Any?, Any?>()
        second = registry
        val compat = if (manager is ManagerCompat) manager else ManagerCompat.from(context, MainThread.handler())
        for (id in cameraIds) {
            val info = CameraInfoEntry(context, id, compat, second as QuirkRegistry)
            (first as HashMap<Any?, Any?>).put(id, info)
        }
    }

    /**
     * first is the factory that get calls on a cache miss, and second is the concurrent cache of
     * its results, keyed by Java class.
     */
    constructor(compute: Function1<Any?, Any?>) {
        first = compute
        second = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Stores the table names in first and the observer, which may be null, in second.
     */
    constructor(tables: Array<String>, observer: TableObserver?) {
        second = observer
        first = tables
    }

    constructor()

    /**
     * Scans at most 20000 bytes from the current position for pack headers and compares each
     * pack's adjusted clock reference with the target. It returns at the first pack whose time is
     * past the target, or is less than 100000 below it. Otherwise it keeps that pack as the
     * candidate and moves past its contents. Example: with target 1000000 and packs at 700000,
     * 850000 and 950000, the third pack meets 950000 + 100000 > 1000000, so its position is
     * returned at once.
     */
    override fun searchForTimestamp(input: PeekableInput, targetTimestamp: Long): SeekResult {
        val startPosition = input.position
        // The window never extends past the input's end, so fewer remaining bytes give a shorter
        // window. second must be the scratch buffer, which is reset to exactly that size before
        // the peek.
        val bytesToSearch = Math.min(20000L, input.length - startPosition).toInt()
        val buffer = second as ParsableByteArray
        buffer.reset(bytesToSearch)
        input.peekFully(buffer.data, 0, bytesToSearch, false)
        var lastPackEnd = -1
        var candidateOffset = -1
        var candidateTimestamp = C.TIME_UNSET
        while (buffer.bytesLeft() >= 4) {
            val data = buffer.data
            // Advances one byte at a time until a pack start code is found; at least four bytes
            // must remain for a code to be read.
            if (StartCodes.read(buffer.position, data) != PACK_START_CODE) {
                buffer.skipBytes(1)
                continue
            }
            buffer.skipBytes(4)
            val scr = PackHeaders.readScr(buffer)
            // A pack whose clock reference cannot be read leaves the candidate unchanged, but its
            // contents are still skipped.
            if (scr != C.TIME_UNSET) {
                val timestamp = (first as TimestampAdjuster).adjustTsTimestamp(scr)
                if (timestamp > targetTimestamp) {
                    // If the first timestamp found is already past the target, there is no earlier
                    // pack, so the result carries that timestamp and the window start. Otherwise
                    // it points at the offset of the last earlier candidate.
                    return if (candidateTimestamp == C.TIME_UNSET) SeekResult(-1, timestamp, startPosition)
                    else SeekResult(0, C.TIME_UNSET, startPosition + candidateOffset)
                }
                if (100000L + timestamp > targetTimestamp) {
                    val position = startPosition + buffer.position
                    return SeekResult(0, C.TIME_UNSET, position)
                }
                // Records the scan offset and time of this pack, so a later overshoot can seek
                // back to it.
                candidateOffset = buffer.position
                candidateTimestamp = timestamp
            }
            val limit = buffer.limit()
            // Skips the rest of the pack: header, optional system header and any following PES packets.
            run skipPack@{
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit)
                } else {
                    buffer.skipBytes(9)
                    // Only the low three bits of this byte give the stuffing length, so at most 7
                    // stuffing bytes follow.
                    val stuffingLength = buffer.readUnsignedByte() and 7
                    if (buffer.bytesLeft() < stuffingLength) {
                        buffer.setPosition(limit)
                    } else {
                        buffer.skipBytes(stuffingLength)
                        if (buffer.bytesLeft() >= 4) {
                            // An optional system header is skipped by its 16-bit length; a length
                            // that runs past the window moves the scan to the end.
                            if (StartCodes.read(buffer.position, buffer.data) == SYS_HEADER_START_CODE) {
                                buffer.skipBytes(4)
                                val headerLength = buffer.readUnsignedShort()
                                if (buffer.bytesLeft() < headerLength) {
                                    buffer.setPosition(limit)
                                    return@skipPack
                                }
                                buffer.skipBytes(headerLength)
                            }
                            while (buffer.bytesLeft() >= 4) {
                                val startCode = StartCodes.read(buffer.position, buffer.data)
                                // Stops at the next pack, at the program end code, or at any four
                                // bytes that do not begin with the 00 00 01 prefix. Other start
                                // codes are packets skipped by their 16-bit length, clamped to the
                                // buffer limit.
                                if (startCode == PACK_START_CODE || startCode == PROGRAM_END_CODE || startCode ushr 8 != 1) {
                                    break
                                }
                                buffer.skipBytes(4)
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(limit)
                                    break
                                }
                                val packetLength = buffer.readUnsignedShort()
                                buffer.setPosition(Math.min(buffer.limit(), buffer.position + packetLength))
                            }
                        } else {
                            buffer.setPosition(limit)
                        }
                    }
                }
            }
            // If the window ends without an overshoot, the last candidate's time is returned
            // together with this end position. If no timestamp was readable at all, the result is
            // NO_TIMESTAMP.
            lastPackEnd = buffer.position
        }
        return if (candidateTimestamp != C.TIME_UNSET) SeekResult(-2, candidateTimestamp, startPosition + lastPackEnd)
        else SeekResult.NO_TIMESTAMP
    }

    fun sendCreate(liveData: LiveData<*>, callback: CompletionCallback) {
        val instanceManager = first as InstanceManager
        // Does nothing if the LiveData is already registered, so a second call for the same object
        // sends no message. Otherwise it registers the object as a host instance and sends the new
        // identifier with a type value of 1 on the create channel; the reply reaches the callback
        // through a ReplyAdapter of kind 17.
        if (!instanceManager.containsInstance(liveData)) {
            val identifier = instanceManager.addHostInstance(liveData)
            val type = LiveDataTypeData()
            type.value = 1
            val api = second as LiveDataApi
            val codec = PigeonCodec.INSTANCE
            val messenger = api.messenger
            val channel = MessageChannel(messenger, "dev.flutter.pigeon.LiveDataFlutterApi.create", codec, null, 7)
            val args = Arrays.asList<Any?>(identifier, type)
            channel.send(ArrayList(args), ReplyAdapter(callback, 17))
        }
    }

    fun createCapture(identifier: Long?, rotation: Long?, flashMode: Long?, selectorId: Long?) {
        // Only non-null arguments are written to the builder's options, and the longs are narrowed
        // to int.
        val builder = StillCaptureBuilder(1)
        val options = builder.options
        if (rotation != null) {
            val value = rotation.toInt()
            options.insert(OutputOptions.ROTATION, value)
        }
        if (flashMode != null) {
            val value = flashMode.toInt()
            options.insert(CaptureOptions.FLASH_MODE, value)
        }
        val instanceManager = first as InstanceManager
        if (selectorId != null) {
            // A selector id that maps to no instance fails requireNonNull with a
            // NullPointerException before the capture is built.
            val selector = instanceManager.getInstance(selectorId) as SizeSelector?
            Objects.requireNonNull(selector)
            options.insert(OutputOptions.SIZE_SELECTOR, selector)
        }
        val capture = builder.build()
        // identifier must be non-null; the capture is registered only after it has been built.
        instanceManager.addInstance(identifier!!, capture)
    }

    override fun onSeekFinished() {
        // After a seek completes, the scratch buffer is pointed at an empty array, so it no longer
        // holds the scanned window.
        val empty = Util.EMPTY_BYTE_ARRAY
        val buffer = second as ParsableByteArray
        buffer.reset(empty, empty.size)
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): CodecAdapter {
        val codecName = (configuration.codecInfo as CodecInfo).name
        var adapter: CodecAdapter? = null
        var codec: MediaCodec? = null
        // Creates the codec by name inside a trace section and wraps it twice: an enqueuer on the
        // thread from second, and an adapter on the thread from first. The detached-surface flag
        // is used only when no surface is given, the codec supports detached surfaces and the SDK
        // level is at least VANILLA_ICE_CREAM. On any exception the adapter is released if it
        // exists, otherwise the bare codec, and the exception is rethrown.
        try {
            Trace.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            val enqueuer = BufferEnqueuer(codec, (second as ThreadSupplier).get() as HandlerThread)
            adapter = CodecAdapter(
                codec,
                (first as ThreadSupplier).get() as HandlerThread,
                enqueuer,
                configuration.extras as OutputBundle?
            )
            Trace.endSection()
            val surface = configuration.surface as Surface?
            val flags = if (surface == null && (configuration.codecInfo as CodecInfo).detachedSurfaceSupported && Util.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) MediaCodec.CONFIGURE_FLAG_DETACHED_SURFACE else 0
            CodecAdapter.configure(adapter, configuration.mediaFormat as MediaFormat?, surface, configuration.crypto as MediaCrypto?, flags)
            return adapter
        } catch (e: Exception) {
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    @Throws(ConfigParseException::class)
    fun createRolloutsState(snapshot: ConfigSnapshot): RolloutsSnapshot {
        val rollouts = snapshot.rollouts
        val templateVersion = snapshot.templateVersion
        val assignments = HashSet<Any?>()
        var i = 0
        while (i < rollouts.length()) {
            try {
                val rollout = rollouts.getJSONObject(i)
                val rolloutId = rollout.getString("rolloutId")
                val affectedKeys = rollout.getJSONArray("affectedParameterKeys")
                if (affectedKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId, affectedKeys
                        )
                    )
                }
                // optString returns an empty string when the array has no elements.
                val parameterKey = affectedKeys.optString(0, "")
                val active = (first as ConfigCache).peek()
                var fallback: String? = null
                var value: String?
                if (active != null) {
                    value = try {
                        active.configs.getString(parameterKey)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    value = null
                }
                if (value == null) {
                    val defaults = (second as ConfigCache).peek()
                    if (defaults != null) {
                        try {
                            fallback = defaults.configs.getString(parameterKey)
                        } catch (e: JSONException) {
                        }
                    }
                    value = fallback ?: ""
                }
                val builder = AssignmentBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.rolloutId = rolloutId
                val variantId = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.variantId = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = parameterKey
                builder.parameterValue = value
                builder.templateVersion = templateVersion
                builder.setFields = builder.setFields or 1
                assignments.add(builder.build())
                i++
            } catch (e: JSONException) {
                throw ConfigParseException("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        }
        return RolloutsSnapshot(assignments)
    }

    fun setFlashMode(identifier: Long?, mode: Long?) {
        // Both identifier and mode must be non-null, and the identifier must map to a
        // StillCapture, or a NullPointerException is thrown.
        val capture = Objects.requireNonNull<StillCapture>((first as InstanceManager).getInstance(identifier!!) as StillCapture?)
        val flashMode = mode!!.toInt()
        Logger.debug("ImageCapture", "setFlashMode: flashMode = $flashMode")
        // Modes 0, 1 and 2 are accepted as they are. Mode 3 also needs a screen flash to be set
        // and, when a camera is bound, a lens facing of 0. Any other value throws
        // IllegalArgumentException.
        if (flashMode != 0 && flashMode != 1 && flashMode != 2) {
            if (flashMode != 3) {
                throw IllegalArgumentException("Invalid flash mode: $flashMode")
            }
            if (capture.screenFlashHolder.screenFlash == null) {
                throw IllegalArgumentException("ScreenFlash not set for FLASH_MODE_SCREEN")
            }
            if (capture.camera() != null) {
                val camera = capture.camera()
                if ((if (camera != null) camera.info().lensFacing() else -1) != 0) {
                    throw IllegalArgumentException("Not a front camera despite setting FLASH_MODE_SCREEN")
                }
            }
        }
        // The mode is stored and applied while holding the capture's lock, so other code
        // synchronizing on that lock sees both steps together.
        synchronized(capture.lock) {
            capture.flashMode = flashMode
            capture.applyFlashMode()
        }
    }

    fun unregister() {
        // Unregisters the receiver held by the owner of the receiver in first, using the context
        // in second. The flag is then cleared, so a second call only logs.
        val receiver = first as BillingReceiver
        if (receiver.registered) {
            val registeredReceiver = receiver.owner.receiver as BillingReceiver
            (second as Context).unregisterReceiver(registeredReceiver)
            receiver.registered = false
        } else {
            zzb.zzj("BillingBroadcastManager", "Receiver is not registered.")
        }
    }

    override fun get(key: KClass<*>): TypeSerializer {
        val cache = second as ConcurrentHashMap<Any, Any>
        val javaClass = key.java
        // Looks up a serializer cached by Java class. On a miss it calls the factory in first and
        // stores the result with putIfAbsent. If two threads miss at once, both may run the
        // factory, but both return the entry that was stored first.
        var entry: Any? = cache[javaClass]
        if (entry == null) {
            entry = CacheEntry((first as Function1<Any?, Any?>).invoke(key) as TypeSerializer)
            val existing = cache.putIfAbsent(javaClass, entry)
            if (existing != null) {
                entry = existing
            }
        }
        return (entry as CacheEntry).serializer
    }

    /**
     * A failure leaves the pending-session set and the camera unchanged.
     */
    override fun onFailure(error: Throwable) {}

    override fun onSuccess(result: Any?) {
        (second as CameraImpl).pendingSessions.remove(first as SessionHandle)
        val state = States.ordinal((second as CameraImpl).state)
        if (state != 1 && state != 4) {
            if (state != 5 && (state != 6 || (second as CameraImpl).errorCode == 0)) {
                return
            }
            (second as CameraImpl).debugLog("Camera reopen required. Checking if the current camera can be closed safely.", null)
        }
        if ((second as CameraImpl).pendingSessions.isEmpty()) {
            val camera = second as CameraImpl
            if (camera.cameraDevice != null) {
                camera.debugLog("closing camera", null)
                (second as CameraImpl).cameraDevice!!.close()
                (second as CameraImpl).cameraDevice = null
            }
        }
    }

    companion object {
        private const val PROGRAM_END_CODE = 0x000001B9
        private const val PACK_START_CODE = 0x000001BA
        private const val SYS_HEADER_START_CODE = 0x000001BB
    }
}
