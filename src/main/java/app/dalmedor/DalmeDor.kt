/*
 * Gathers many unrelated callback interfaces into one class, which picks its behaviour from the
 * integer kind fixed at construction, and adds static helpers in its companion. The helpers build
 * Facebook app-event parameters, lay out 2D barcode matrices (rotation and quiet-zone padding),
 * clamp offsets and build rectangles, and start one executor that reloads fetched app settings.
 * Kinds 22 to 24 select atan, exp and minimum for the score function, kind 28 selects TeX style
 * size factors, and kinds 3 and 14 select component factory products. There are two pieces of
 * shared state: the daily executor, guarded by the AppEventsLogger class lock, and the per-source
 * callback lists, guarded by the DalmeDor class lock.
 */
package app.dalmedor

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.RectF
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.databinding.WeakListenerFactory
import androidx.databinding.WeakPropertyChangedListener
import androidx.databinding.TargetWeakListener
import annotation.AnnotationCategory
import app.delegate.MultiHandler
import app.time.Timestamped
import barcode.BarcodeWriter
import com.android.installreferrer.api.InstallReferrerClient
import com.bumptech.glide.load.Option
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLogger
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.InstallReferrerUtil
import com.facebook.internal.Logger
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.CharacterSetECI
import com.google.zxing.datamatrix.encoder.HighLevelEncoder
import com.google.zxing.pdf417.PDF417Writer
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb
import ml.text.TextBlock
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
import org.scilab.forge.jlatexmath.DefaultTeXFont
import org.scilab.forge.jlatexmath.TeXEnvironment
import org.scilab.forge.jlatexmath.TeXFormula
import org.scilab.forge.jlatexmath.UnitConversion
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Multi-purpose implementation whose behaviour for several interfaces is selected by [kind].
 */
class DalmeDor(@JvmField val kind: Int) : WeakListenerFactory, Option.CacheKeyUpdater<Any>,
    ComponentFactory<Any>, AccessTokenManager.RefreshTokenInfo,
    BarcodeWriter, Callback<Any>, Timestamped,
    MediaSourceInitializer, zzu, ScoreFunction, UnitConversion {

    companion object {

        /**
         * Hands an app event to the SDK's public logger for its application, which queues it,
         * passes it to the enabled on-device, ARA and PACA processors and warns when events are
         * logged before the app was activated. Parameters whose names start with "_" are the
         * event's own bookkeeping and are not passed again.
         */
        @JvmStatic
        fun logAppEvent(
            appEvent: AppEvent,
            accessTokenAppId: AccessTokenAppIdPair,
        ) {
            val json = appEvent.jsonObject
            val params = Bundle()
            // Only keys without a leading underscore are copied, and optString turns each JSON
            // value, whatever its type, into text, so the bundle holds strings only.
            for (key in json.keys()) {
                if (!key.startsWith("_")) params.putString(key, json.optString(key))
            }
            // A new logger is built on each call for the pair's application ID rather than for the
            // SDK's default one.
            AppEventsLogger.newLogger(FacebookSdk.getApplicationContext(), accessTokenAppId.applicationId)
                .logEvent(appEvent.name, params)
        }

        /**
         * Adds two "1"/"0" flags one after the other and passes operationalData through unchanged.
         * The second call receives the first call's bundle, so both flags end up in one bundle,
         * which is created when params is null.
         */
        @JvmStatic
        fun buildPurchaseParams(
            params: Bundle?,
            operationalData: Any?
        ): Pair<Bundle?, Any?> {
            // Missing settings count as disabled and give "0".
            val isImplicitPurchaseLogging = if (FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId())
                    ?.iAPAutomaticLoggingEnabled == true) "1" else "0"
            val purchaseLoggingUpdate = addParameterAndReturn(
                "is_implicit_purchase_logging_enabled", isImplicitPurchaseLogging, params, operationalData
            )
            val autoLogUpdate = addParameterAndReturn(
                "is_autolog_app_events_enabled",
                if (FacebookSdk.getAutoLogAppEventsEnabled()) "1" else "0", purchaseLoggingUpdate.first as Bundle?,
                purchaseLoggingUpdate.second
            )
            return Pair(autoLogUpdate.first as Bundle?, autoLogUpdate.second)
        }

        /** The SDK's public events take purchase flags as plain parameters of the event's bundle. */
        private fun addParameterAndReturn(key: String, value: String, params: Bundle?, operationalData: Any?): Pair<Bundle?, Any?> =
            Pair((params ?: Bundle()).apply { putString(key, value) }, operationalData)

        /**
         * Null counts as NONE on both sides, so the result is true when self is null or NONE,
         * whatever other is. For example, self X with other null is false unless X is NONE.
         */
        @JvmStatic
        fun isNoneOrEqual(self: AnnotationCategory?, other: AnnotationCategory?): Boolean {
            val x = self ?: AnnotationCategory.NONE
            val y = other ?: AnnotationCategory.NONE
            return x == AnnotationCategory.NONE || x == y
        }

        @JvmStatic
        fun withQuietZone(baseMatrix: Array<ByteArray>, quietZone: Int): BitMatrix {
            // The quiet zone pads every side. For example, a 3x5 base with quietZone 2 gives a 9x7
            // output. An empty baseMatrix fails at index 0.
            val width = baseMatrix[0].size + quietZone * 2
            val height = baseMatrix.size + quietZone * 2
            val output = BitMatrix(width, height)
            output.clear()
            // Rows are written bottom-up
            for (y in baseMatrix.indices) {
                // For example, with height 7 and quietZone 2, row 0 lands at y 4 and row 2 lands
                // at y 2, so the image is flipped vertically. Only bytes equal to 1 set a bit.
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

        /**
         * For example, with canvasWidth 100, lineWidth 50 and length 300, the cursor is kept in
         * 100..150, so cursor 20 gives 100. With length 120 it is kept in 0..70. With length 30 it
         * is 0.
         */
        @JvmStatic
        fun computeClampedOffset(cursor: Float, lineWidth: Float, length: Float, canvasWidth: Float): Float =
            when {
                length >= 2f * canvasWidth + lineWidth -> max(canvasWidth, min(cursor, length - canvasWidth - lineWidth))
                length >= lineWidth -> max(0f, min(cursor, length - lineWidth))
                else -> 0f
            }

        /**
         * Returns null when the crash shield has marked AppEventsLogger as crashing or when
         * reading the flush behaviour throws. The throwable goes to the crash shield instead of
         * propagating.
         */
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
                return flushBehavior
            }
        }

        @JvmStatic
        fun getInstallReferrer(): String? {
            val callback = object : InstallReferrerUtil.Callback {
                override fun onReceiveReferrerUrl(s: String?) = AppEventsLogger.setInstallReferrer(s)
            }
            // A connection is attempted only while the "is_referrer_updated" flag is false.
            if (!FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).getBoolean(
                    "is_referrer_updated",
                    false
                )
            ) {
                val referrerClient = InstallReferrerClient.newBuilder(FacebookSdk.getApplicationContext()).build()
                val listener = MultiHandler(referrerClient, callback)
                try {
                    referrerClient.startConnection(listener)
                } catch (e: Exception) {
                    // The referrer service may be unavailable; the stored value is returned instead
                }
            }
            // The value is whatever is stored when this line runs. Because the connection reports
            // through its listener, a referrer fetched by this call may not be stored yet, so the
            // result can be null.
            return FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).getString(
                "install_referrer",
                null
            )
        }

        @JvmStatic
        fun cornerRects(bounds: RectF, cornerRadius: Float): Array<RectF> {
            // Each rectangle is centred on a corner and extends half the radius each way, so its
            // side equals cornerRadius. For example, radius 8 at the (0,0) corner gives
            // (-4,-4,4,4). The order is top-left, top-right, bottom-left, bottom-right.
            val halfRadius = cornerRadius / 2.0f
            return arrayOf(
                rectAround(bounds.left, bounds.top, halfRadius),
                rectAround(bounds.right, bounds.top, halfRadius),
                rectAround(bounds.left, bounds.bottom, halfRadius),
                rectAround(bounds.right, bounds.bottom, halfRadius),
            )
        }

        /**
         * Set at most once, under the AppEventsLogger class lock, and volatile so that the read
         * after the lock sees it.
         */
        @Volatile
        private var dailyExecutor: ScheduledThreadPoolExecutor? = null

        /** Video cache callbacks per source key. */
        private val cacheManagers = HashMap<Any, ArrayList<Any?>>()

        @JvmStatic
        fun scheduleDailyTask() {
            synchronized(AppEventsLogger::class.java) {
                // Once an executor exists, later calls return here, so the settings task is not
                // scheduled twice.
                if (dailyExecutor != null) {
                    return
                }
                val executor = ScheduledThreadPoolExecutor(1)
                if (!CrashShieldHandler.isObjectCrashing(AppEventsLogger::class.java)) {
                    try {
                        dailyExecutor = executor
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, AppEventsLogger::class.java)
                    }
                }
            }
            val task = Runnable { FetchedAppSettingsManager.loadAppSettingsAsync() }
            // Read outside the lock, and fails if the crash shield prevented the assignment above.
            val executor = checkNotNull(dailyExecutor)
            // Runs immediately, then once a day
            executor.scheduleAtFixedRate(task, 0L, 86400L, TimeUnit.SECONDS)
        }

        @JvmStatic
        fun rotateMatrix(matrix: Array<ByteArray>): Array<ByteArray> {
            // Rotates clockwise by a quarter turn, so a 2x3 input becomes 3x2. The top row becomes
            // the last column. For example, input [[a,b,c],[d,e,f]] gives [[d,a],[e,b],[f,c]].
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
            // The same array is returned, not a copy, when the input is not four x,y pairs, when
            // any size is not positive, or when the sizes already match.
            if (corners.size != 8 || srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0 ||
                (srcWidth == dstWidth && srcHeight == dstHeight)) {
                return corners
            }

            val xScale = dstWidth.toFloat() / srcWidth
            val yScale = dstHeight.toFloat() / srcHeight
            val scaled = IntArray(8)
            for (i in 0 until 8) {
                // Even indices are x and odd indices are y, and toInt truncates. For example,
                // 100x200 to 50x100 maps (30,41) to (15,20).
                scaled[i] = if (i % 2 == 0) (corners[i] * xScale).toInt() else (corners[i] * yScale).toInt()
            }
            return scaled
        }
    }

    /**
     * kind 3 and 14 pick their products, and every other kind hands on the application context.
     * The translation models themselves come from the ML Kit client.
     */
    override fun create(container: ComponentContainer): Any = when (kind) {
        3 -> container.setOf(Any::class.java)
        14 -> Any()
        else -> {
            // Every kind other than 3 and 14 asks the container for a Context and returns its
            // application context.
            val runtimeContainer = container
            (runtimeContainer.get(Context::class.java) as Context).applicationContext
        }
    }

    /**
     * Always throws the given exception, so the declared Any result is never produced.
     */
    fun throwError(b1: Exception): Any {
        throw b1
    }

    /**
     * Constant for every kind, like graphPath below.
     */
    override val grantType: String get() = "ig_refresh_token"

    /**
     * Writes nothing into the digest, so this updater adds no bytes to the cache key.
     */
    override fun update(theInt: ByteArray, algorithm: Any, messageDigest: MessageDigest) {}

    /**
     * The weak listener wraps the binding with the given field ID and queue, and this returns the
     * listener that the wrapper holds.
     */
    override fun create(referent: ViewDataBinding, localFieldId: Int, referenceQueue: ReferenceQueue<*>): TargetWeakListener {
        val reference = WeakPropertyChangedListener(referent, localFieldId, referenceQueue)
        return reference.listener
    }

    /**
     * A null value passes the nullable cast. A value of any other type throws ClassCastException.
     */
    override fun zza(value: Any?): Any = TextBlock(value as zzvb?)

    override fun evaluate(args: DoubleArray, nArgs: Int): Double = when (kind) {
        22 -> atan(args[0])
        23 -> exp(args[0])
        // Only the first nArgs entries are compared. For example, args [3,1,0] with nArgs 2 gives
        // 1. nArgs 0 gives NaN, and a NaN entry never replaces the running minimum.
        24 -> if (nArgs == 0) Double.NaN else {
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


    /**
     * Kind 24 accepts any count, including zero, for which evaluate returns NaN. Every other kind
     * needs exactly one argument, matching its use of args[0].
     */
    override fun isSupported(argCount: Int): Boolean = when (kind) {
        22 -> argCount == 1
        23 -> argCount == 1
        24 -> argCount >= 0
        else -> argCount == 1
    }

    override fun toString(): String = when (kind) {
        22 -> "atan(x)"
        23 -> "exp(x)"
        24 -> "min(x1, x2, ..., xn)"
        25 -> "sin(x)"
        else -> super.toString()
    }

    /**
     * Network failures are ignored and nothing is logged.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
    }

    /**
     * The descriptor's offset and length limit reading to the asset's slice of the shared file.
     * Any param that is not an AssetFileDescriptor, null included, makes the cast throw.
     */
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

    override fun getPixelConversion(element: TeXEnvironment): Float = when (kind) {
        // The font cast throws unless the environment uses a DefaultTeXFont. The result is the
        // size factor of the environment's style.
        28 -> {
            element.teXFont as DefaultTeXFont
            DefaultTeXFont.getSizeFactor(element.style) * 1.0f
        }
        // points per millimetre
        else -> 2.8346457f * TeXFormula.PIXELS_PER_POINT / element.size
    }

    /**
     * Encodes contents as a PDF417 symbol with zxing's writer, which reads the same hints
     * (margin 30, error-correction level 2 and AUTO compaction by default) and scales the symbol
     * to fit 200 x 200.
     */
    override fun encodePdf417(contents: String, barcodeFormat: BarcodeFormat, hints: EnumMap<*, *>): BitMatrix {
        // The EnumMap is cast unchecked to EncodeHintType keys, so hints with other key types
        // reach the writer unchecked.
        @Suppress("UNCHECKED_CAST")
        return PDF417Writer().encode(contents, barcodeFormat, 200, 200, hints as Map<EncodeHintType, *>)
    }

    /**
     * Encodes msg as Data Matrix codewords. zxing's encoder starts in ASCII mode, packs two
     * digits into one codeword, shifts extended ASCII and latches to the other modes when the
     * look-ahead test picks one.
     */
    fun encodeHighLevel(msg: String): String = HighLevelEncoder.encodeHighLevel(msg)

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Only a non-null body with code exactly 200 counts as success. Any other 2xx code, or an
        // empty body, takes the failure branch.
        if (response.body() != null && response.code() == 200) {
            // api succesfull
            Log.e("Server", "onResponse: " + response.body().toString())
        } else {
            // errorBody may be null, and then the text reads "null".
            Log.e("Server", "onFailed:" + response.code() + " " + response.errorBody()?.string())
        }

    }

    fun initCacheManager(
        context: Context?,
        source: Any?,
        callback: Any?
    ) {
        // One callback list per source is created under the class lock.
        synchronized(DalmeDor::class.java) {
            // A null source registers nothing.
            if (source != null) {
                // One cache manager is shared per source key
                val managers = cacheManagers
                var manager = managers.get(source)
                // The list is created on the first callback for a source. Later calls append to
                // it, so registering the same callback twice stores it twice.
                if (manager == null) {
                    manager = ArrayList()
                    managers.put(source, manager)
                }
                manager.add(callback)
            }
        }
    }
}
