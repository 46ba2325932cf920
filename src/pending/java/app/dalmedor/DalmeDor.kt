package app.dalmedor

import adapters.ContextHolder
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.RectF
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.databinding.d_2
import androidx.databinding.w_2
import androidx.databinding.y_2
import annotation.AnnotationCategory
import app.delegate.MultiHandler
import app.time.Timestamped
import arithmetic.IntArithmetic
import barcode.BarcodeWriter
import cachecallbacks.CacheCallback
import cachecallbacks.CacheListener
import com.android.installreferrer.api.InstallReferrerClient
import com.bumptech.glide.load.Option
import com.bykv.vk.openvk.ra.ra.ra.ztx.c_2
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.appevents.s_2
import com.facebook.internal.FeatureManager
import com.facebook.internal.Logger
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.gms.internal.mlkit_translate.zzvy
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.CharacterSetECI
import com.google.zxing.pdf417.encoder.Compaction
import componentruntime.RuntimeContainer
import components.ComponentContainer
import components.ComponentFactory
import datamatrix.EncoderContext
import datamatrix.ModeEncoder
import datamatrixencoding.EncodingUtils
import downloads.ModelDownloadManager
import failures.FailureException
import failures.FailureHandler
import gpsara.AppEventTask
import gpsara.GpsAraTriggersManager
import gpspaca.GpsPacaManager
import iap.InAppPurchaseSettings
import java.lang.ref.ReferenceQueue
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.EnumMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import media.MediaSourceInitializer
import ml.scoring.ScoreFunction
import modelmanagement.ModelManager
import modelmanagement.ModelRegistry
import operational.OperationalParameters
import pdf417.Pdf417Codewords
import pdf417.Pdf417TextEncoder
import pdf417matrix.BarcodeMatrix
import referrercallbacks.ReferrerCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import scheduledtasks.PeriodicTask
import standalone.StandaloneComponent
import strings.Strings
import textrecognition.RecognizedText
import translation.TranslateModelLoader
import translation.TranslatorFactory
import videocache.CacheManager
import videocache.CacheManagerRegistry
import videocachemonitor.CacheMonitor

/**
 * Multi-purpose implementation whose behaviour for several interfaces is selected by [kind].
 */
class DalmeDor(@JvmField val kind: Int) : d_2, Option.CacheKeyUpdater<Any>,
    ComponentFactory, AccessTokenManager.RefreshTokenInfo, ModeEncoder, CacheListener,
    FailureHandler, BarcodeWriter, Callback<Any>, Timestamped,
    MediaSourceInitializer, zzu, ScoreFunction, d2_2 {

    companion object {

        /**
         * Queues an app event and hands it to the enabled on-device, ARA and PACA processors.
         * Warns when events are logged before the app was activated.
         */
        @JvmStatic
        fun logAppEvent(
            appEvent: AppEvent,
            accessTokenAppId: AccessTokenAppIdPair,
        ) {
            val eventName = appEvent.name
            val isImplicitlyLogged = appEvent.isImplicit
            if (!CrashShieldHandler.isObjectCrashing(AppEventQueue::class.java)) {
                try {
                    // The event is always queued first. The processors below get it only when
                    // their feature flags are on.
                    AppEventQueue.add(accessTokenAppId, appEvent)
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, AppEventQueue::class.java)
                }
            }
            val isOnDeviceMode =
                FeatureManager.isEnabled(FeatureManager.Feature.OnDevicePostInstallEventProcessing) &&
                    OnDeviceProcessingManager.isOnDeviceProcessingEnabled()
            if (isOnDeviceMode) {
                val applicationId = accessTokenAppId.applicationId
                if (!CrashShieldHandler.isObjectCrashing(OnDeviceProcessingManager::class.java)) {
                    try {
                        val manager = OnDeviceProcessingManager
                        if (!CrashShieldHandler.isObjectCrashing(manager)) {
                            var isAllowedImplicitEvent = false
                            var failed = false
                            if (isImplicitlyLogged) {
                                try {
                                    isAllowedImplicitEvent =
                                        OnDeviceProcessingManager.ALLOWED_IMPLICIT_EVENTS.contains(eventName)
                                } catch (e: Throwable) {
                                    CrashShieldHandler.handleThrowable(e, manager)
                                    failed = true
                                }
                            }
                            // Implicitly logged events reach on-device processing only if listed
                            // in ALLOWED_IMPLICIT_EVENTS. If the lookup throws, the event is not
                            // dispatched.
                            if (!failed && (!isImplicitlyLogged || isAllowedImplicitEvent)) {
                                OnDeviceProcessingManager.sendCustomEventAsync(applicationId, appEvent)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, OnDeviceProcessingManager::class.java)
                    }
                }
            }
            if (FeatureManager.isEnabled(FeatureManager.Feature.GPSARATriggers)) {
                val manager = GpsAraTriggersManager.INSTANCE
                val applicationId = accessTokenAppId.applicationId
                if (!CrashShieldHandler.isObjectCrashing(manager)) {
                    try {
                        FacebookSdk.getExecutor().execute(AppEventTask(applicationId, appEvent, 0))
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, manager)
                    }
                }
            }
            if (FeatureManager.isEnabled(FeatureManager.Feature.GPSPACAProcessing)) {
                val manager = GpsPacaManager.INSTANCE
                CrashShieldHandler.isObjectCrashing(manager)
            }
            // Until the activation event has been logged, every other explicitly logged event
            // produces the warning. Implicit events never do.
            if (!isImplicitlyLogged) {
                var isActivateAppEventRequested = false
                if (!CrashShieldHandler.isObjectCrashing(AppEventsLogger::class.java)) {
                    try {
                        isActivateAppEventRequested = k_2.h
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, AppEventsLogger::class.java)
                    }
                }
                // If reading the flag is blocked or fails, it is treated as not yet requested.
                if (!isActivateAppEventRequested) {
                    if (eventName == "fb_mobile_activate_app") {
                        if (!CrashShieldHandler.isObjectCrashing(AppEventsLogger::class.java)) {
                            try {
                                k_2.h = true
                            } catch (e: Throwable) {
                                CrashShieldHandler.handleThrowable(e, AppEventsLogger::class.java)
                            }
                        }
                    } else {
                        Logger.log(
                            LoggingBehavior.APP_EVENTS,
                            "AppEvents",
                            "Warning: Please call AppEventsLogger.activateApp(...)"
                                + "from the long-lived activity's onResume() method"
                                + "before logging other app events."
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun buildPurchaseParams(
            params: Bundle?,
            operationalData: com.facebook.appevents.r_2?
        ): Pair<Bundle?, com.facebook.appevents.r_2?> {
            val isImplicitPurchaseLogging = if (InAppPurchaseSettings.isImplicitPurchaseLoggingEnabled()) "1" else "0"
            val purchaseLoggingUpdate = OperationalParameters.addParameterAndReturn(
                s_2.IAPParameters,
                "is_implicit_purchase_logging_enabled", isImplicitPurchaseLogging, params, operationalData
            )
            // The second call starts from the first call's result, so both flags are present in
            // the returned pair.
            val autoLogUpdate = OperationalParameters.addParameterAndReturn(
                s_2.IAPParameters, "is_autolog_app_events_enabled",
                if (FacebookSdk.getAutoLogAppEventsEnabled()) "1" else "0", purchaseLoggingUpdate.first as Bundle?,
                purchaseLoggingUpdate.second as com.facebook.appevents.r_2?
            )
            return Pair(autoLogUpdate.first as Bundle?, autoLogUpdate.second as com.facebook.appevents.r_2?)
        }

        @JvmStatic
        fun isNoneOrEqual(self: AnnotationCategory?, other: AnnotationCategory?): Boolean {
            // Null counts as NONE. A NONE receiver matches anything, but a NONE argument matches
            // only a NONE receiver.
            val x = self ?: AnnotationCategory.NONE
            val y = other ?: AnnotationCategory.NONE
            return x == AnnotationCategory.NONE || x == y
        }

        @JvmStatic
        fun withQuietZone(baseMatrix: Array<ByteArray>, quietZone: Int): BitMatrix {
            // baseMatrix must be non-empty, and every row is assumed as long as row 0.
            val width = baseMatrix[0].size + quietZone * 2
            val height = baseMatrix.size + quietZone * 2
            val output = BitMatrix(width, height)
            output.clear()
            // Rows are written bottom-up
            for (y in baseMatrix.indices) {
                // baseMatrix row 0 lands at the bottom edge inside the quiet zone. Example: 3 rows
                // with quietZone 2 gives height 7, and row 0 goes to y = 4.
                val outputY = height - quietZone - 1 - y
                for (x in baseMatrix[0].indices) {
                    if (baseMatrix[y][x] == 1.toByte()) {
                        output.set(x + quietZone, outputY)
                    }
                }
            }
            return output
        }

        @JvmStatic
        fun rectAround(cx: Float, cy: Float, radius: Float): RectF = RectF(cx - radius, cy - radius, cx + radius, cy + radius)

        @JvmStatic
        fun computeClampedOffset(cursor: Float, lineWidth: Float, length: Float, canvasWidth: Float): Float =
            when {
                // In both branches the clamp range is never empty. Example: canvasWidth 10,
                // lineWidth 5 and length 40 keep the cursor within 10..25, so 30 becomes 25.
                length >= 2f * canvasWidth + lineWidth -> max(canvasWidth, min(cursor, length - canvasWidth - lineWidth))
                length >= lineWidth -> max(0f, min(cursor, length - lineWidth))
                else -> 0f
            }

        @JvmStatic
        fun getCachedAppEventsInstance(): AppEventsLogger.FlushBehavior? {
            synchronized(AppEventsLogger::class.java) {
                var flushBehavior: AppEventsLogger.FlushBehavior? = null
                if (!CrashShieldHandler.isObjectCrashing(AppEventsLogger::class.java)) {
                    try {
                        flushBehavior = AppEventsLogger.getFlushBehavior()
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, AppEventsLogger::class.java)
                    }
                }
                // Returns null when reading the field is blocked or fails.
                return flushBehavior
            }
        }

        @JvmStatic
        fun getInstallReferrer(): String? {
            val callback = ReferrerCallback(6, 0.toByte())
            // A connection is attempted only until is_referrer_updated is set.
            if (!FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).getBoolean(
                    "is_referrer_updated",
                    false
                )
            ) {
                val referrerClient = InstallReferrerClient.newBuilder(FacebookSdk.getApplicationContext()).build()
                val listener = MultiHandler(referrerClient, callback)
                try {
                    // startConnection returns before the referrer arrives, so this call returns
                    // whatever was already stored, which is null if nothing was.
                    referrerClient.startConnection(listener)
                } catch (e: Exception) {
                    // The referrer service may be unavailable; the stored value is returned instead
                }
            }
            return FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).getString(
                "install_referrer",
                null
            )
        }

        @JvmStatic
        fun cornerRects(bounds: RectF, cornerRadius: Float): Array<RectF> {
            // Each corner gets a square of side cornerRadius centred on it, in the order top-left,
            // top-right, bottom-left, bottom-right.
            val halfRadius = cornerRadius / 2.0f
            return arrayOf(
                rectAround(bounds.left, bounds.top, halfRadius),
                rectAround(bounds.right, bounds.top, halfRadius),
                rectAround(bounds.left, bounds.bottom, halfRadius),
                rectAround(bounds.right, bounds.bottom, halfRadius),
            )
        }

        @JvmStatic
        fun scheduleDailyTask() {
            synchronized(k_2.c()) {
                // Only the call that creates the executor reaches the scheduling below, so the
                // task is scheduled once.
                if (k_2.b() != null) {
                    return
                }
                val executor = ScheduledThreadPoolExecutor(1)
                if (!CrashShieldHandler.isObjectCrashing(AppEventsLogger::class.java)) {
                    try {
                        k_2.d = executor
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, AppEventsLogger::class.java)
                    }
                }
            }
            val task = PeriodicTask(6)
            // Throws IllegalStateException if the executor was not stored.
            val executor = checkNotNull(k_2.b())
            // Runs immediately, then once a day
            executor.scheduleAtFixedRate(task, 0L, 86400L, TimeUnit.SECONDS)
        }

        @JvmStatic
        fun rotateMatrix(matrix: Array<ByteArray>): Array<ByteArray> {
            // Rotates 90 degrees clockwise: row y becomes column size - y - 1, so a 2 x 3 matrix
            // becomes 3 x 2. The input must have at least one row.
            val rotated = Array(matrix[0].size) { ByteArray(matrix.size) }

            for (y in matrix.indices) {
                val newX = matrix.size - y - 1
                for (x in matrix[0].indices) {
                    rotated[x][newX] = matrix[y][x]
                }
            }

            return rotated
        }

        @JvmStatic
        fun scaleCorners(corners: IntArray, srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int): IntArray {
            // Corners are four x,y pairs, with x at even indices. Invalid input or equal sizes
            // returns the same array instance, not a copy.
            if (corners.size != 8 || srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0 ||
                (srcWidth == dstWidth && srcHeight == dstHeight)) {
                return corners
            }

            val xScale = dstWidth.toFloat() / srcWidth
            val yScale = dstHeight.toFloat() / srcHeight
            val scaled = IntArray(8)
            for (i in 0 until 8) {
                // Scaled values are truncated toward zero. Example: 101 scaled from 200 to 50
                // gives 25.
                scaled[i] = if (i % 2 == 0) (corners[i] * xScale).toInt() else (corners[i] * yScale).toInt()
            }
            return scaled
        }
    }

    /**
     * kind 3 and 14 pick their products, and every other kind builds a TranslatorFactory. The
     * container must be a RuntimeContainer.
     */
    override fun create(container: ComponentContainer): Any = when (kind) {
        3 -> ModelManager((container as RuntimeContainer).get(ModelRegistry::class.java) as ModelRegistry?)
        14 -> StandaloneComponent()
        else -> {
            val runtimeContainer = container as RuntimeContainer
            TranslatorFactory(
                zzvy.zze(runtimeContainer.get(Context::class.java) as Context?),
                ContextHolder(zzvy.zze(runtimeContainer.get(Context::class.java) as Context?)),
                runtimeContainer.get(TranslateModelLoader::class.java) as TranslateModelLoader?,
                runtimeContainer.get(ModelDownloadManager::class.java) as ModelDownloadManager?
            )
        }
    }

    override fun throwError(b1: FailureException): Any {
        throw b1
    }

    override val grantType: String get() = "ig_refresh_token"

    override fun update(theInt: ByteArray, algorithm: Any, messageDigest: MessageDigest) {}

    override fun f(referent: ViewDataBinding, localFieldId: Int, referenceQueue: ReferenceQueue<*>): y_2 {
        val reference = w_2(referent, localFieldId, referenceQueue)
        return reference.a
    }

    override fun zza(value: Any?): Any = RecognizedText(value as zzvb?)

    /**
     * Only kind 24 reads more than args[0], taking the minimum of the first nArgs values. Every
     * kind other than 22, 23 and 24 computes sin.
     */
    override fun evaluate(args: DoubleArray, nArgs: Int): Double = when (kind) {
        22 -> atan(args[0])
        23 -> exp(args[0])
        24 -> if (nArgs == 0) Double.MIN_VALUE else {
            var minimum = Double.MAX_VALUE
            for (i in 0 until nArgs) {
                if (args[i] < minimum) minimum = args[i]
            }
            minimum
        }

        else -> sin(args[0]) // sin(x)
    }

    override val graphPath: String get() = "refresh_access_token"

    override fun getTimestamp(): Long = System.currentTimeMillis()


    override fun isSupported(argCount: Int): Boolean = when (kind) {
        22 -> argCount == 1
        23 -> argCount == 1
        24 -> argCount >= 0
        else -> argCount == 1
    }

    /**
     * Only kind 25 names sin, while evaluate computes sin for any other kind too.
     */
    override fun toString(): String = when (kind) {
        22 -> "atan(x)"
        23 -> "exp(x)"
        24 -> "min(x1, x2, ..., xn)"
        25 -> "sin(x)"
        else -> super.toString()
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
    }

    override fun setExtractorSource(mediaExtractor: MediaExtractor, param: Any?) {
        (param as AssetFileDescriptor).let {
            mediaExtractor.setDataSource(it.fileDescriptor, it.startOffset, it.length)
        }
    }

    override fun setRetrieverSource(mediaMetadataRetriever: MediaMetadataRetriever, param: Any?) {
        (param as AssetFileDescriptor).let {
            mediaMetadataRetriever.setDataSource(it.fileDescriptor, it.startOffset, it.length)
        }
    }

    override fun k(element: i2_2): Float = when (kind) {
        28 -> {
            element.d as org.scilab.forge.jlatexmath.r_2
            org.scilab.forge.jlatexmath.r_2.m(element.c) * 1.0f
        }
        // points per millimetre
        else -> 2.8346457f / element.d()
    }

    override fun encodePdf417(contents: String, barcodeFormat: BarcodeFormat, hints: EnumMap<*, *>): BitMatrix {
        if (barcodeFormat != BarcodeFormat.PDF_417) {
            throw IllegalArgumentException("Can only encode PDF_417, but got $barcodeFormat")
        }
        var compaction = Compaction.AUTO
        val compact = if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
            hints[EncodeHintType.PDF417_COMPACT]!!.toString().toBoolean()
        } else {
            false
        }
        if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
            compaction = Compaction.valueOf(hints[EncodeHintType.PDF417_COMPACTION]!!.toString())
        }
        if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
            // Dimension hints are not supported and are always rejected
            hints[EncodeHintType.PDF417_DIMENSIONS]!!
            throw ClassCastException()
        }
        // Defaults are a margin of 30, error-correction level 2 and AUTO compaction. An unknown
        // CHARACTER_SET name makes Charset.forName throw.
        val margin = if (hints.containsKey(EncodeHintType.MARGIN))
            hints[EncodeHintType.MARGIN]!!.toString().toInt()
        else 30
        val errorCorrectionLevel = if (hints.containsKey(EncodeHintType.ERROR_CORRECTION))
            hints[EncodeHintType.ERROR_CORRECTION]!!.toString().toInt() else 2
        val encoding =
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) Charset.forName(hints[EncodeHintType.CHARACTER_SET]!!.toString()) else null
        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }

        // Level n adds 2^(n+1) error-correction codewords. Example: the default level 2 adds 8,
        // and level 8 adds 512.
        val errorCorrectionCodeWords = 1 shl (errorCorrectionLevel + 1)
        val defaultEncoding = Pdf417TextEncoder.DEFAULT_ENCODING

        val sb = StringBuilder(contents.length)

        val charset: Charset
        if (encoding == null) {
            charset = defaultEncoding
        } else {
            charset = encoding
            // An ECI is written only when the charset differs from the default and has a known ECI
            // number.
            if (defaultEncoding != encoding) {
                val eci = CharacterSetECI.getCharacterSetECIByName(encoding.name())
                if (eci != null) {
                    val eciInt = eci.value
                    // An ECI marker is followed by one value codeword below 900, or two codewords
                    // for larger values. Example: ECI 1000 is written as 0 and 100.
                    if (eciInt in 0..899) {
                        sb.append('\u039f')
                        sb.append(eciInt.toChar())
                    } else if (eciInt < 810900) {
                        sb.append('\u039e')
                        sb.append((eciInt / 900 - 1).toChar())
                        sb.append((eciInt % 900).toChar())
                    } else if (eciInt < 811800) {
                        sb.append('\u039d')
                        sb.append((810900 - eciInt).toChar())
                    } else {
                        throw WriterException("ECI number not in valid range from 0..811799, but was $eciInt")
                    }
                }
            }
        }

        val len = contents.length
        when (compaction) {
            Compaction.TEXT -> {
                Pdf417TextEncoder.encodeText(contents, 0, len, sb, 0)
            }
            Compaction.BYTE -> {
                contents.toByteArray(charset).let { bytes ->
                    Pdf417TextEncoder.encodeBinary(
                        bytes,
                        bytes.size,
                        1, sb
                    )
                }
            }
            Compaction.NUMERIC -> {
                sb.append('\u0386')
                Pdf417TextEncoder.encodeNumeric(contents, 0, len, sb)
            }
            else -> {
                var encodingMode = 0
                var p = 0
                modes@ while (true) {
                    var textSubMode = 0
                    while (p < len) {
                        // Count the consecutive digits starting at p
                        val digitsLength = contents.length
                        var numericCount = 0
                        if (p < digitsLength) {
                            var ch = contents[p]
                            var idx = p
                            while (ch >= '0' && ch <= '9' && idx < digitsLength) {
                                numericCount++
                                idx++
                                if (idx < digitsLength) {
                                    ch = contents[idx]
                                }
                            }
                        }
                        // A run of 13 or more digits switches to numeric compaction. After it, the
                        // text sub-mode restarts at 0, because continue@modes re-enters the outer
                        // loop.
                        if (numericCount >= 13) {
                            sb.append('\u0386')
                            Pdf417TextEncoder.encodeNumeric(contents, p, numericCount, sb)
                            p += numericCount
                            encodingMode = 2
                            continue@modes
                        }
                        // Count the characters that can be text compacted
                        val textLength = contents.length
                        var q = p
                        var textCount: Int
                        textScan@ while (true) {
                            if (q < textLength) {
                                var ch = contents[q]
                                var digits = 0
                                while (digits < 13 && ch >= '0' && ch <= '9' && q < textLength) {
                                    digits++
                                    q++
                                    if (q < textLength) {
                                        ch = contents[q]
                                    }
                                }
                                if (digits >= 13) {
                                    textCount = q - p - digits
                                    break@textScan
                                }
                                if (digits > 0) {
                                    continue@textScan
                                }
                                val c = contents[q]
                                if (c == '\t' || c == '\n' || c == '\r' || c in ' '..'~') {
                                    q++
                                    continue@textScan
                                }
                            }
                            textCount = q - p
                            break@textScan
                        }
                        // Fewer than 5 text-compactable characters go to byte compaction instead.
                        // The exception is input made up entirely of digits, which stays in text
                        // mode.
                        if (textCount < 5 && numericCount != len) {
                            val encoder = charset.newEncoder()
                            val byteLength = contents.length
                            var end = p
                            // A byte segment ends only at the end of input or before a run of 13
                            // or more digits. Only characters in byte segments are checked against
                            // the charset.
                            while (end < byteLength) {
                                var ch = contents[end]
                                var digits = 0
                                while (digits < 13 && ch >= '0' && ch <= '9') {
                                    digits++
                                    val next = end + digits
                                    if (next >= byteLength) {
                                        break
                                    }
                                    ch = contents[next]
                                }
                                if (digits >= 13) {
                                    break
                                }
                                val c = contents[end]
                                if (!encoder.canEncode(c)) {
                                    throw WriterException("Non-encodable character detected: $c (Unicode: ${c.code})")
                                }
                                end++
                            }
                            var byteCount = end - p
                            // Forcing at least one byte guarantees that p advances, so the loop
                            // cannot stall.
                            if (byteCount == 0) {
                                byteCount = 1
                            }
                            val next = p + byteCount
                            val bytes = contents.substring(p, next).toByteArray(charset)
                            // A single byte while in text mode is passed with mode 0 and leaves
                            // encodingMode at 0. Longer byte runs switch encodingMode to 1 and
                            // reset the text sub-mode.
                            if (bytes.size == 1 && encodingMode == 0) {
                                Pdf417TextEncoder.encodeBinary(bytes, 1, 0, sb)
                            } else {
                                Pdf417TextEncoder.encodeBinary(bytes, bytes.size, encodingMode, sb)
                                encodingMode = 1
                                textSubMode = 0
                            }
                            p = next
                        } else {
                            // Returning to text after numeric or byte compaction needs a latch
                            // codeword, and the sub-mode starts over at 0.
                            if (encodingMode != 0) {
                                sb.append('\u0384')
                                encodingMode = 0
                                textSubMode = 0
                            }
                            // The sub-mode returned here carries into the next text segment, so
                            // later segments can continue without another latch.
                            textSubMode = Pdf417TextEncoder.encodeText(contents, p, textCount, sb, textSubMode)
                            p += textCount
                        }
                    }
                    break
                }
            }
        }

        val highLevel = sb.toString()
        val messageLength = highLevel.length
        var aspectRatio = 0.0f
        var dimensions: IntArray? = null
        // Tries 2 to 30 columns, giving each the fewest rows that fit, and keeps the grid whose
        // printed width/height ratio is closest to 3.0. A tie replaces the earlier choice.
        // Example: 20 codewords at level 2 gives total 29, and 4 columns x 8 rows wins with ratio
        // about 3.06.
        for (candidateCols in 2..30) {
            val total = messageLength + 1 + errorCorrectionCodeWords
            var candidateRows = total / candidateCols
            val rowsPlusOne = candidateRows + 1
            // This rounds the row count up, so cols * rows >= total. Example: total 29 and 5
            // columns gives 6 rows.
            if (candidateCols * rowsPlusOne < total + candidateCols) {
                candidateRows = rowsPlusOne
            }
            // The row count only falls as the column count grows, so once it drops below 2, no
            // wider grid can be valid.
            if (candidateRows < 2) {
                break
            }
            if (candidateRows <= 30) {
                val tempRatio = (candidateCols * 17 + 69) * 0.357f / (candidateRows * 2.0f)
                if (dimensions == null || !(abs(tempRatio - 3.0f) > abs(aspectRatio - 3.0f))) {
                    dimensions = intArrayOf(candidateCols, candidateRows)
                    aspectRatio = tempRatio
                }
            }
        }
        if (dimensions == null) {
            val total = messageLength + 1 + errorCorrectionCodeWords
            val half = total / 2
            val halfPlusOne = half + 1
            if ((if (2 * halfPlusOne < total + 2) halfPlusOne else half) < 2) {
                dimensions = intArrayOf(2, 2)
            }
        }
        if (dimensions == null) {
            throw WriterException("Unable to fit message in columns")
        }
        val cols = dimensions[0]
        val rows = dimensions[1]

        val available = cols * rows - errorCorrectionCodeWords
        // Because cols * rows >= total, available is never below messageLength + 1, so the padding
        // fills the grid exactly.
        val paddingNeeded = if (available > messageLength + 1) {
            available - messageLength - 1
        } else {
            0
        }

        // Data, length and error-correction codewords together may not exceed 929.
        if (messageLength + errorCorrectionCodeWords + 1 > 929) {
            throw WriterException("Encoded message contains too many code words, message too big (${
                contents.length} bytes)")
        }

        // The data block is a length codeword, then the high-level codewords, then padding.
        // Together with the error-correction words it fills exactly cols * rows codewords, which
        // the row loop below relies on when it indexes codewords. Example: 20 codewords at level 2
        // in a 4 x 8 grid gives 24 data codewords, the first holding 24.
        val newmessage = messageLength + paddingNeeded + 1
        val fullLengthSb = StringBuilder(newmessage)
        fullLengthSb.append(newmessage.toChar())
        fullLengthSb.append(highLevel)
        for (i in 0 until paddingNeeded) {
            fullLengthSb.append('\u0384')
        }
        val dataCodewords = fullLengthSb.toString()

        val eccCoefficients = Pdf417Codewords.EC_COEFFICIENTS
        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }
        val errorCoefficients = CharArray(errorCorrectionCodeWords)
        // Polynomial division modulo 929 over the data codewords, processed first to last, leaves
        // the error-correction remainder in errorCoefficients. Changing the order or content of
        // dataCodewords changes every error-correction word.
        for (x in 0 until dataCodewords.length) {
            val ch = dataCodewords[x]
            var j = errorCorrectionCodeWords - 1
            val temp = (ch.code + errorCoefficients[j].code) % 929
            while (j > 0) {
                val term = 929 - eccCoefficients[errorCorrectionLevel][j] * temp % 929
                errorCoefficients[j] = ((errorCoefficients[j - 1].code + term) % 929).toChar()
                j--
            }
            errorCoefficients[0] = ((929 - temp * eccCoefficients[errorCorrectionLevel][0] % 929) % 929).toChar()
        }

        val errorCorrection = StringBuilder(errorCorrectionCodeWords)
        // The remainder is negated modulo 929 (zero stays zero) and appended highest term first,
        // so the error-correction words follow the data words in the order the row loop reads
        // them.
        for (i in errorCorrectionCodeWords - 1 downTo 0) {
            val c = errorCoefficients[i]
            if (c != '\u0000') {
                errorCoefficients[i] = (929 - c.code).toChar()
            }
            errorCorrection.append(errorCoefficients[i])
        }

        val matrix = BarcodeMatrix(rows, cols)
        val codewords = Strings.concat(dataCodewords, errorCorrection.toString())
        val patterns = Pdf417Codewords.CODEWORD_TABLE
        var codewordIndex = 0
        // Each row is start pattern, left indicator, cols data codewords, right indicator, stop
        // pattern. Rows cycle through three pattern clusters by y % 3, and the indicator values
        // change every three rows.
        for (y in 0 until rows) {
            val currentPatternGroup = y % 3
            matrix.currentRow++
            // Start pattern
            Pdf417Codewords.encodeChar(130728, 17, matrix.getCurrentRow())
            val left: Int
            val right: Int
            if (currentPatternGroup == 0) {
                val base = y / 3 * 30
                left = IntArithmetic.offsetQuotient(rows, 1, 3, base)
                right = cols - 1 + base
            } else if (currentPatternGroup == 1) {
                val base = y / 3 * 30
                val lastRow = rows - 1
                left = lastRow % 3 + (errorCorrectionLevel * 3 + base)
                right = lastRow / 3 + base
            } else {
                val base = y / 3 * 30
                left = cols - 1 + base
                right = (rows - 1) % 3 + (errorCorrectionLevel * 3 + base)
            }
            Pdf417Codewords.encodeChar(patterns[currentPatternGroup][left], 17, matrix.getCurrentRow())
            for (x in 0 until cols) {
                Pdf417Codewords.encodeChar(patterns[currentPatternGroup][codewords[codewordIndex].code], 17, matrix.getCurrentRow())
                codewordIndex++
            }
            // In compact symbols the right row indicator is left out.
            if (compact) {
                // Compact symbols end with the stop pattern only
                Pdf417Codewords.encodeChar(260649, 1, matrix.getCurrentRow())
            } else {
                Pdf417Codewords.encodeChar(patterns[currentPatternGroup][right], 17, matrix.getCurrentRow())
                Pdf417Codewords.encodeChar(260649, 18, matrix.getCurrentRow())
            }
        }

        // A symbol taller than it is wide is rotated so the output is wider than it is tall. Rows
        // are 4 units tall per module width unit.
        var bytes = matrix.getScaledMatrix(1, 4)
        val rotate: Boolean
        if (bytes[0].size < bytes.size) {
            bytes = rotateMatrix(bytes)
            rotate = true
        } else {
            rotate = false
        }
        // Scale is the largest integer that fits both dimensions within 200 units. Example: a
        // width of 150 gives scale 1, so no rescale.
        var scale = 200 / bytes[0].size
        val scaleY = 200 / bytes.size
        if (scale >= scaleY) scale = scaleY
        if (scale > 1) {
            // The rescale starts again from the unrotated matrix, so the rotation is reapplied
            // here.
            val scaled = matrix.getScaledMatrix(scale, scale shl 2)
            return withQuietZone(if (rotate) rotateMatrix(scaled) else scaled, margin)
        }

        return withQuietZone(bytes, margin)
    }

    override fun encodeHighLevel(context: EncoderContext) {

        val msg = context.msg
        var p = context.pos
        val len = msg.length
        var digitCount = 0

        if (p < len) {
            var ch = msg[p]
            while (EncodingUtils.isDigit(ch) && p < len) {
                digitCount++
                p++
                if (p < len) {
                    ch = msg[p]
                }
            }
        }

        // Two consecutive digits are packed into one codeword
        if (digitCount >= 2) {
            var n1 = msg[context.pos].code
            var n2 = msg[context.pos + 1].code
            require(EncodingUtils.isDigit(n1.toChar()) && EncodingUtils.isDigit(n2.toChar())) {
                ("not digits: " + n1.toChar()) + n2.toChar()
            }
            n1 -= '0'.code
            n2 -= '0'.code
            context.writeCodeword((n2 + n1 * 10 + 130).toChar())
            context.pos += 2
        } else {
            val cur = context.getCurrentChar()
            val newMode = EncodingUtils.lookAheadTest(
                msg, context.pos, 0
            )
            // Each new mode has its own latch codeword. pos is not advanced, so the newly selected
            // encoder handles the current character.
            if (newMode != 0) {
                when (newMode) {
                    1 -> {
                        context.writeCodeword('\u00e6')
                        context.newEncoding = 1
                    }

                    2 -> {
                        context.writeCodeword('\u00ef')
                        context.newEncoding = 2
                    }

                    3 -> {
                        context.writeCodeword('\u00ee')
                        context.newEncoding = 3
                    }

                    4 -> {
                        context.writeCodeword('\u00f0')
                        context.newEncoding = 4
                    }

                    5 -> {
                        context.writeCodeword('\u00e7')
                        context.newEncoding = 5
                    }

                    else -> throw IllegalStateException("Illegal mode: $newMode")
                }
            } else if (EncodingUtils.isExtendedAscii(cur.toChar())) {
                // An extended ASCII character takes two codewords: a shift codeword, then cur -
                // 127.
                context.writeCodeword('\u00eb')
                context.writeCodeword((cur - 127).toChar())
                context.pos++
            } else {
                // Plain ASCII is written as its code + 1. Example: 'A' (65) becomes 66.
                context.writeCodeword((cur + 1).toChar())
                context.pos++
            }
        }
    }


    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Only status 200 with a body counts as success. Other 2xx responses take the failure
        // branch.
        if (response.body() != null && response.code() == 200) {
            // api succesfull
            Log.e("Server", "onResponse: " + response.body().toString())
        } else {
            Log.e("Server", "onFailed:" + response.code() + " " + response.errorBody()?.string())
        }

    }

    fun initCacheManager(
        context: Context?,
        source: c_2?,
        callback: CacheCallback?
    ) {
        // One manager per source.upk() is created under the class lock. The context is used only
        // when the manager is created.
        synchronized(CacheManagerRegistry::class.java) {
            if (source != null) {
                // One cache manager is shared per source key
                val managers = CacheManagerRegistry.managers
                var manager = managers.get(source.upk()) as CacheManager?
                if (manager == null) {
                    manager = CacheManager(context, source)
                    managers.put(source.upk(), manager)
                    source.xqe()
                    source.upk()
                }
                // The callback is added on every call, including when the manager already existed.
                manager.addCallback(callback)
                source.xqe()
                source.upk()
            }
        }
        // The monitor is refreshed outside the lock.
        val monitor = android.support.v4.media.session.a_2.e
        if (monitor != null) {
            (monitor as CacheMonitor).refresh()
        }
    }
}
