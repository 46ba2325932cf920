/*
 * Gathers shared static helpers. Text-size estimates feed the placement of text bubbles and
 * default rectangles inside page bounds, which flows measureTextWidth, countWrappedLines,
 * computeTextBubbleRect, createCenteredRect and then clampRectToBounds. Other helpers map shape
 * type ids to Shape objects, build serializers and JSON elements, and compute retry times for
 * scheduled work. Facebook SDK wrappers check stack frames, keep report files under one cache
 * directory, and post reports. Layout tracking shares the LayoutTracker.trackers map keyed by
 * activity hash, so startLayoutTracking must run before stopLayoutTracking for the same activity,
 * and both skip work once CrashShield marks the tracker class or instance as crashed.
 */
package app.instrument

import android.app.Activity
import android.app.UiModeManager
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextUtils
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Utils.gson.adapters.DateTypeAdapter
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.Utility
import com.google.android.gms.common.internal.Preconditions
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentificationOptions
import com.google.mlkit.nl.languageid.LanguageIdentifier
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import belvera.CrashShield
import com.facebook.appevents.internal.AppEventUtility
import app.delegate.MultiHandler
import app.delegate.TypedDelegate
import app.model.DelegateHolder
import app.state.CollectionUtils
import androidx.core.os.LocaleListCompat
import androidx.work.BackoffPolicy
import records.GsoRecord
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import ui.common.FloatValue
import shape.ArcShape
import shape.CurveShape
import shape.EllipseShape
import shape.GroupShape
import shape.LineShape
import shape.ObjectLinkLineShape
import shape.OleShape
import shape.PictureShape
import shape.PolygonShape
import shape.RectangleShape
import shape.Shape
import shape.ShapeType
import shape.TextArtShape
import shape.UnknownShape
import app.pdf.editor.FormChangeListener
import tracking.LayoutTracker
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.math.ceil
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class InstrumentUtils {
    companion object {
        @JvmField
        var gson: Gson? = null

        @JvmField
        var uiModeManager: UiModeManager? = null

        @JvmField
        @Volatile
        var primaryCache: TypedDelegate? = null

        @JvmField
        @Volatile
        var secondaryCache: MultiHandler? = null

        /**
         * Matches by class-name prefix only, case-sensitively, so "com.facebookx.Foo" also counts
         * while "Com.facebook.Foo" does not.
         */
        @JvmStatic
        fun isFacebookFrame(element: StackTraceElement): Boolean {
            val className = element.className
            return className.startsWith("com.facebook", false) || element.className.startsWith("com.meta",
                false,
            )
        }

        @JvmStatic
        fun hasFacebookFrame(thread: Thread): Boolean {
            // A thread with no stack trace array is treated as having no SDK frame.
            val elements = thread.stackTrace ?: return false

            // Returns on the first frame that counts, so later frames are never inspected once a
            // match is found.
            for (element in elements) {
                if (!isFacebookFrame(element)) {
                    continue
                }
                // Frames from the codeless and suggested-events packages only count outside their click/touch handlers.
                if (!element.className.startsWith("com.facebook.appevents.codeless", false) &&
                    !element.className.startsWith("com.facebook.appevents.suggestedevents", false)
                ) {
                    return true
                }
                if (element.methodName.startsWith("onClick", false)) {
                    continue
                }
                if (element.methodName.startsWith("onItemClick", false)) {
                    continue
                }
                if (element.methodName.startsWith("onTouch", false)) {
                    continue
                }
                // A codeless or suggested-events frame whose method name is not a click or touch
                // handler counts as an SDK frame.
                return true
            }
            return false
        }

        // Rough text width estimate from per-character factors of the font size.
        @JvmStatic
        fun measureTextWidth(value: String?, fontSize: Float): Float {
            // Null or empty text still gets a two-character-wide box, the same floor that the
            // final coerceAtLeast applies.
            if (value.isNullOrEmpty()) {
                return fontSize * 2f
            }

            var width = 0f
            for (char in value) {
                // Example at fontSize 10: "Hi" gives 5.6 for H plus 3.0 for i, totalling 8.6,
                // which the floor then raises to 20.
                width += when {
                    char.isWhitespace() -> fontSize * 0.34f
                    char == 'i' || char == 'l' || char == 'I' || char == '!' || char == '.' ||
                        char == ',' || char == ':' || char == ';'
                    -> fontSize * 0.30f
                    char == 'm' || char == 'w' || char == 'M' || char == 'W' -> fontSize * 0.82f
                    // Code points from 0x2E80 upward are counted as a full em each, so wide-script
                    // text is sized as square glyphs.
                    char.code >= 0x2E80 -> fontSize
                    else -> fontSize * 0.56f
                }
            }
            return width.coerceAtLeast(fontSize * 2f)
        }

        @JvmStatic
        fun countWrappedLines(value: String?, fontSize: Float, maxWidth: Float): Int {
            // A width of zero or less cannot wrap, so only explicit newlines count: "a\nb" gives 2
            // and null gives 1.
            if (maxWidth <= 0f) {
                return value?.count { it == '\n' }?.plus(1) ?: 1
            }

            // Null text is treated as one empty paragraph, which still yields a single line.
            val paragraphs = value?.split(Regex("\\r?\\n")) ?: listOf("")
            // Each paragraph takes ceil(width / maxWidth) lines with at least one. Example:
            // estimated widths 250 and 40 against maxWidth 100 give 3 + 1 = 4 lines.
            return paragraphs.sumOf { paragraph ->
                ceil((measureTextWidth(paragraph, fontSize) / maxWidth).toDouble()).toInt().coerceAtLeast(1)
            }.coerceAtLeast(1)
        }

        @JvmStatic
        fun createCenteredRect(
            center: PointF,
            width: Float,
            height: Float,
            bounds: PointF,
        ): RectF {
            // The size is capped to the bounds first, so the clamping shift that follows can
            // always bring the whole rect inside.
            val finalWidth = minOf(width, bounds.x)
            val finalHeight = minOf(height, bounds.y)
            return RectF(
                center.x - finalWidth / 2f,
                center.y - finalHeight / 2f,
                center.x + finalWidth / 2f,
                center.y + finalHeight / 2f,
            ).also { clampRectToBounds(it, bounds) }
        }

        /**
         * Moves the rect without resizing it. Left and top are fixed before right and bottom, so a
         * rect larger than the bounds ends with its right and bottom edges aligned. Example: left
         * -40 in a 300-wide bound shifts by +40, turning [-40, 60] into [0, 100].
         */
        @JvmStatic
        fun clampRectToBounds(rect: RectF, bounds: PointF) {
            if (rect.left < 0f) rect.offset(-rect.left, 0f)
            if (rect.top < 0f) rect.offset(0f, -rect.top)
            if (rect.right > bounds.x) rect.offset(bounds.x - rect.right, 0f)
            if (rect.bottom > bounds.y) rect.offset(0f, bounds.y - rect.bottom)
        }

        @JvmStatic
        fun computeTextBubbleRect(
            sourceRect: RectF?,
            fontSize: Float,
            content: String?,
            bounds: PointF,
        ): RectF? {
            // Without a source rect there is no centre to anchor the bubble, so null is returned.
            if (sourceRect == null) {
                return null
            }

            // Padding grows with the font but never drops below 16. The bubble's width limit is
            // 78% of the bound width but at least 64.
            val padding = maxOf(16f, fontSize * 1.05f)
            val maxWidth = maxOf(64f, bounds.x * 0.78f)
            val availableWidth = maxOf(fontSize * 2f, maxWidth - padding * 2f)
            // The longest explicit line sets the text width. Wrapping only matters when that line
            // exceeds availableWidth.
            val longestLine = if (content.isNullOrEmpty()) {
                measureTextWidth(content, fontSize)
            } else {
                content.split(Regex("\\r?\\n")).fold(0f) { widest, line -> maxOf(widest, measureTextWidth(line, fontSize)) }
            }
            val textWidth = minOf(longestLine, availableWidth)
            // Counting lines against the capped text width makes the longest line take exactly one
            // line when it fits, and several when it was capped.
            val lineCount = countWrappedLines(content, fontSize, textWidth)

            val minWidth = maxOf(fontSize * 5f, fontSize * 2.4f + padding * 2f)
            val minHeight = maxOf(fontSize * 2.2f, fontSize * 1.25f + padding * 2f)
            // Example at fontSize 20, bounds 400 wide, content "Hello": padding 21, maxWidth 312,
            // text width 45.6, one line. minWidth is max(100, 90) = 100 and minHeight is max(44,
            // 67) = 67, so the bubble is 100 by 67.
            val width = minOf(maxWidth, maxOf(minWidth, textWidth + padding * 2f))
            val height = maxOf(minHeight, lineCount * fontSize * 1.25f + padding * 2f)

            // The bubble is centred on the source rect and then shifted to stay inside the bounds.
            return createCenteredRect(
                center = PointF(sourceRect.centerX(), sourceRect.centerY()),
                width = width,
                height = height,
                bounds = bounds,
            )
        }

        // Compares the value against the known alignment names; unknown values are ignored without error.
        @JvmStatic
        fun validateAlignment(alignment: String?) {
            // Matching is case-insensitive because the input is upper-cased with the default
            // locale before comparison.
            if (alignment != null) {
                val upperAlignment = alignment.uppercase(Locale.getDefault())
                for (alignmentType in intArrayOf(1, 2, 3)) {
                    val name = when (alignmentType) {
                        1 -> "BOTH"
                        2 -> "EVEN"
                        3 -> "ODD"
                        else -> throw NullPointerException()
                    }
                    if (name == upperAlignment) {
                        return
                    }
                }
            }
        }

        /**
         * Each known ShapeType id maps to its own Shape subclass built from the same record. Any
         * other id yields UnknownShape, so this never throws for an unrecognised type.
         */
        @JvmStatic
        fun createAnnotationForType(type: Long, gso: GsoRecord): Shape =
            when (type) {
                ShapeType.Line.typeId -> LineShape(gso)
                ShapeType.Rectangle.typeId -> RectangleShape(gso)
                ShapeType.Ellipse.typeId -> EllipseShape(gso)
                ShapeType.Polygon.typeId -> PolygonShape(gso)
                ShapeType.Arc.typeId -> ArcShape(gso)
                ShapeType.Curve.typeId -> CurveShape(gso)
                ShapeType.Picture.typeId -> PictureShape(gso)
                ShapeType.OLE.typeId -> OleShape(gso)
                ShapeType.Container.typeId -> GroupShape(gso)
                ShapeType.ObjectLinkLine.typeId -> ObjectLinkLineShape(gso)
                ShapeType.TextArt.typeId -> TextArtShape(gso)
                else -> UnknownShape(gso)
            }

        @JvmStatic
        @OptIn(ExperimentalSerializationApi::class)
        fun createListSerializer(kClass: KClass<Any>, serializer: KSerializer<Any?>): KSerializer<Array<Any?>> = ArraySerializer(kClass, serializer)

        @JvmStatic
        fun createSetSerializer(serializer: KSerializer<Any?>): KSerializer<List<Any?>> = ListSerializer(serializer)

        @JvmStatic
        fun createMapSerializer(serializer: KSerializer<Any?>): KSerializer<Map<String, Any?>> = MapSerializer(String.serializer(), serializer)

        @JvmStatic
        fun isBlankOrHasLetters(s: String): Boolean {
            var i = 0

            while (i < s.length) {
                val char = s[i]
                if (char.code > 127 || char.isLetter()) {
                    return true
                }

                ++i
            }

            return false
        }

        // Returns the time at which the next run is due.
        @JvmStatic
        fun computeRetryDelay(useBackoff: Boolean, runAttemptCount: Int, backoffPolicy: BackoffPolicy, backoffDelayMillis: Long, currentTimeMillis: Long, numFailures: Int, isPeriodic: Boolean, minLatencyMillis: Long, flexMillis: Long, intervalMillis: Long, periodStartTime: Long): Long {
            // Periodic work with a known period start keeps that start after a clean run. After
            // failures, the later of the period start and now + 900000 ms is returned.
            if (periodStartTime != Long.MAX_VALUE && isPeriodic) {
                val nextPeriodStart = if (numFailures == 0) periodStartTime else currentTimeMillis + 900000L
                return if (numFailures == 0 || periodStartTime >= nextPeriodStart) {
                    periodStartTime
                } else {
                    nextPeriodStart
                }
            } else if (useBackoff) {
                // Linear backoff multiplies the base delay by the attempt count; otherwise the
                // delay doubles per attempt. Example: base 30000 ms at attempt 3 gives 90000
                // linear or 30000 × 2² = 120000 exponential.
                val backoffDelay =
                    if (backoffPolicy == BackoffPolicy.LINEAR) {
                        backoffDelayMillis * runAttemptCount
                    } else {
                        Math.scalb(backoffDelayMillis.toFloat(), runAttemptCount - 1).toLong()
                    }

                // Any backoff longer than 18000000 ms is cut to that value, which also bounds very
                // large attempt counts.
                val delayDuration: Long = if (backoffDelay > 18000000L) 18000000L else backoffDelay

                return currentTimeMillis + delayDuration
            } else if (isPeriodic) {
                // With no failures the run is due after the minimum latency. Otherwise it is due a
                // full interval after now.
                val nextRunTime = if (numFailures == 0) currentTimeMillis + minLatencyMillis else currentTimeMillis + intervalMillis

                // When a flex window shorter than the interval is set, a clean run is pushed later
                // by (interval − flex). Example: interval 60000 and flex 15000 add 45000 ms.
                return if (flexMillis != intervalMillis && numFailures == 0) {
                    nextRunTime + (intervalMillis - flexMillis)
                } else {
                    nextRunTime
                }
            } else if (currentTimeMillis == -1L) {
                return Long.MAX_VALUE
            }

            return currentTimeMillis + minLatencyMillis
        }

        @JvmStatic
        fun <T : Any> KSerializer<T>.makeNullable(): KSerializer<T?> {
            @Suppress("UNCHECKED_CAST")
            return if (this.descriptor.isNullable) this as KSerializer<T?> else this.nullable
        }

        @JvmStatic
        fun getGson(): Gson {
            if (gson == null) {
                gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateTypeAdapter()).create()
            }

            return gson!!
        }

        /**
         * Maps each single-bit value from 1 through 256 to its bit position. Example: 16 → 4 and
         * 256 → 8.
         */
        @JvmStatic
        fun typeToIndex(type: Int): Int {
            when (type) {
                1 -> {
                    return 0
                }
                2 -> {
                    return 1
                }
                4 -> {
                    return 2
                }
                8 -> {
                    return 3
                }
                16 -> {
                    return 4
                }
                32 -> {
                    return 5
                }
                64 -> {
                    return 6
                }
                128 -> {
                    return 7
                }
                256 -> {
                    return 8
                }
            }

            // Zero, values above 256, and values with more than one bit set all end here.
            throw IllegalArgumentException(
                CollectionUtils.appendValue(type, "type needs to be >= FIRST and <= LAST, type=")
            )
        }

        @JvmStatic
        fun createLanguageIdentifier(
            options: FloatValue,
        ): LanguageIdentifier {
            // Rejects a null options holder before any ML Kit object is built.
            Preconditions.checkNotNull(
                options,
                "LanguageIdentificationOptions can not be null",
            )
            // ML Kit builds its identifier from its own components; its public client is that
            // identifier, with the options' confidence threshold.
            val builder = LanguageIdentificationOptions.Builder()
            // A null value leaves the builder's default confidence threshold in place.
            options.value?.let { builder.setConfidenceThreshold(it) }
            return LanguageIdentification.getClient(builder.build())
        }

        @JvmStatic
        fun getBannerAdUnitId(): String {
            // The ad unit id comes from c_2.v with key "banner_h". An empty result or any
            // exception falls back to the constant below.
            try {
                val prefs: String =
                    c_2.v(
                        App.instance, "banner_h",
                    )
                if (!TextUtils.isEmpty(prefs)) {
                    return prefs
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "YOUR_BANNER_AD_UNIT_ID"
        }

        @JvmStatic
        fun getNativeAdUnitId(): String {
            // Same lookup as the banner id but with key "native_new", and with the same fallback
            // on an empty result or an exception.
            try {
                val prefs: String =
                    c_2.v(
                        App.instance, "native_new",
                    )
                if (!TextUtils.isEmpty(prefs)) {
                    return prefs
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "YOUR_NATIVE_AD_UNIT_ID"
        }

        @JvmStatic
        fun getLocaleList(configuration: Configuration): LocaleListCompat {
            // Configuration.getLocales needs API level 24 or later; the result is wrapped in the
            // androidx compatibility type.
            val localeList = configuration.getLocales()

            return LocaleListCompat.wrap(localeList)
        }

        @JvmStatic
        fun interleaveStrings(str1: String, str2: String): String {
            // The first string must be as long as the second or exactly one longer; anything else
            // throws. Example: "ace" and "bd" give "abcde".
            val input1Len = str1.length
            val input2Len = str2.length
            val lenDiff = input1Len - input2Len

            if (lenDiff < 0 || lenDiff > 1) {
                throw IllegalArgumentException("Invalid input received")
            }

            val resultSize = input1Len + input2Len
            val result = StringBuilder(resultSize)
            for (i in str1.indices) {
                result.append(str1[i])
                // When the first string is longer, its last character has no partner and is
                // appended alone.
                if (input2Len > i) {
                    result.append(str2[i])
                }
            }

            return result.toString()
        }

        @JvmStatic
        fun readJsonFile(name: String): JSONObject? {
            // Returns null when the instrument directory cannot be created.
            val directory = getInstrumentDir()
            if (directory != null) {
                val file = File(directory, name)
                return try {
                    val string = Utility.readStreamToString(FileInputStream(file))
                    JSONObject(string)
                } catch (e: Exception) {
                    deleteInstrumentFile(name)
                    null
                }
            }

            return null
        }

        @JvmStatic
        fun writeInstrumentFile(name: String?, info: String?) {
            val directory = getInstrumentDir()
            // Null name or content, or an unavailable directory, makes this a no-op. An existing
            // file of the same name is overwritten.
            if (directory != null && name != null && info != null) {
                val file = File(directory, name)
                try {
                    val stream = FileOutputStream(file)
                    val bytes = info.toByteArray(Charsets.UTF_8)
                    // The stream is closed even when the write fails. Write errors are swallowed,
                    // so callers get no signal of failure.
                    try {
                        stream.write(bytes)
                    } finally {
                        stream.close()
                    }
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        fun deleteInstrumentFile(name: String?) {
            val directory = getInstrumentDir()
            if (directory != null && name != null) {
                val file = File(directory, name)
                // The result of delete is ignored, so a missing file is not an error.
                file.delete()
            }
        }

        @JvmStatic
        fun computeDefaultRect(center: PointF, bounds: PointF): RectF {
            // The default box is up to 320 wide and 108 high, limited to 75% and 30% of the
            // bounds.
            val width = minOf(320f, bounds.x * 0.75f)
            val height = minOf(108f, bounds.y * 0.30f)
            return createCenteredRect(
                center,
                width,
                if (height <= 0f) width * 0.34f else height,
                bounds,
            )
        }

        @JvmStatic
        fun sendInstrumentData(
            log: String,
            requestDataArray: JSONArray,
            callback: GraphRequest.Callback,
        ) {
            // An empty array sends no request at all.
            if (requestDataArray.length() != 0) {
                val requestParameters = JSONObject()

                try {
                    // The whole array is sent as one JSON string under the key given by log. Each
                    // stored data-processing option is then copied alongside it, replacing any
                    // entry with the same key.
                    requestParameters.put(log, requestDataArray.toString())
                    val storedJson = Utility.dataProcessingOptions
                    if (storedJson != null) {
                        val keys = storedJson.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            requestParameters.put(key, storedJson.get(key))
                        }
                    }
                } catch (e: JSONException) {
                    // A JSON error while building the parameters drops the send silently.
                    return
                }

                val token = GraphRequest.Companion
                GraphRequest
                    .newPostRequest(
                        null,
                        String.format("%s/instruments", FacebookSdk.getApplicationId()),
                        requestParameters,
                        callback,
                    ).executeAsync()
            }
        }

        @JvmStatic
        fun getInstrumentDir(): File? {
            val context = FacebookSdk.getApplicationContext()
            val directory = File(context.cacheDir, "instrument")

            // The folder sits under the app cache directory and is created on first use. Null
            // means it neither existed nor could be made.
            return if (directory.exists() || directory.mkdirs()) directory else null
        }

        @JvmStatic
        fun startLayoutTracking(activity: Activity) {
            val activityHash = activity.hashCode()

            // Once the tracker class is marked crashed, the shared map is not touched. An
            // exception while reading it marks the class crashed for later calls.
            val trackers = if (CrashShield.isCrashed(LayoutTracker::class.java)) {
                null
            } else {
                try {
                    LayoutTracker.trackers
                } catch (e: Throwable) {
                    CrashShield.reportCrash(LayoutTracker::class.java, e)
                    null
                }
            }
            // One tracker is created per activity hash and reused on later calls for the same
            // activity.
            val tracker = trackers?.getOrPut(activityHash) { LayoutTracker(activity) } ?: return
            if (CrashShield.isCrashed(LayoutTracker::class.java)) return

            try {

                if (CrashShield.isCrashed(tracker)) return

                try {
                    // The attached flag flips to true only once, so repeated starts never add a
                    // second global layout listener.
                    if (!tracker.attached.getAndSet(true)) {
                        val rootView = AppEventUtility.getRootView(tracker.activityRef.get())
                        if (rootView != null) {
                            val observer = rootView.getViewTreeObserver()
                            // A dead observer cannot take listeners, so the tracker stays
                            // unregistered even though attached is now true.
                            if (observer.isAlive) {
                                observer.addOnGlobalLayoutListener(tracker)
                                // Runs one layout pass right away so the tracker does not wait for
                                // the next global layout event.
                                tracker.refreshLayout()
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Failures inside one tracker are reported against that tracker only, leaving
                    // others and the class unaffected.
                    CrashShield.reportCrash(tracker, e)
                }
            } catch (e: Throwable) {
                CrashShield.reportCrash(LayoutTracker::class.java, e)
            }
        }

        @JvmStatic
        fun stopLayoutTracking(activity: Activity) {
            val activityHash = activity.hashCode()
            val trackers = if (CrashShield.isCrashed(LayoutTracker::class.java)) {
                null
            } else {
                try {
                    LayoutTracker.trackers
                } catch (e: Throwable) {
                    CrashShield.reportCrash(LayoutTracker::class.java, e)
                    null
                }
            }
            // The tracker is removed from the map before detaching, so a later start for the same
            // activity creates a fresh tracker.
            val tracker = trackers?.remove(activityHash)
            if (tracker != null && !CrashShield.isCrashed(LayoutTracker::class.java)) {
                try {
                    if (!CrashShield.isCrashed(tracker)) {
                        try {
                            // Only a tracker that was attached gets its listener removed, and the
                            // flag is cleared in the same step.
                            if (tracker.attached.getAndSet(false)) {
                                val rootView = AppEventUtility.getRootView(tracker.activityRef.get())
                                if (rootView != null) {
                                    val observer = rootView.getViewTreeObserver()
                                    if (observer.isAlive) {
                                        observer.removeOnGlobalLayoutListener(tracker)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            CrashShield.reportCrash(tracker, e)
                        }
                    }
                } catch (e: Throwable) {
                    CrashShield.reportCrash(LayoutTracker::class.java, e)
                }
            }
        }

        @JvmStatic
        fun putBooleanOrNull(builder: DelegateHolder, key: String, value: Boolean?) {
            // Null becomes an explicit JsonNull, so the key is still written.
            builder.putElement(key, if (value == null) JsonNull else JsonPrimitive(value))
        }

        @JvmStatic
        fun putStringOrNull(builder: DelegateHolder, key: String, value: String?) {
            // JsonPrimitive of a null String yields JsonNull, so a null value is written as an
            // explicit null here as well.
            builder.putElement(key, JsonPrimitive(value))
        }

    }

    /**
     * Returns true for every listener unless a subclass overrides it.
     */
    open fun isEnabled(changeListener: FormChangeListener): Boolean = true

    /**
     * Each concrete subclass must supply the handling for the given path.
     */
    abstract fun onMessage(path: String)
}
