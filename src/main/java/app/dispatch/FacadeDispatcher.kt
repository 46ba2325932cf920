/*
 * Groups several unrelated callbacks behind one class, where the constructor's kind picks the
 * behaviour: dependency factories, math functions, TeX pixel conversion, stack-trace trimming, GIF
 * encoding and text-block wrapping. The methods that branch on kind (create, evaluate,
 * getPixelConversion, isSupported, toString) must agree on the same numbers, such as 22–26 for the
 * math functions that evaluate computes and toString names. The other instance members ignore
 * kind. The companion object holds static helpers for auth log bundles, default settings,
 * selection action checks, crash report upload and event name validation. Its only shared state is
 * the set of validated event names, guarded by synchronizing on that set.
 */
package app.dispatch

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import app.annotation.SelectionKind
import app.annotation.SelectionState2
import app.annotation.ToolAction
import com.bumptech.glide.util.ByteBufferUtil
import com.facebook.AccessTokenManager
import com.facebook.internal.IntHolder
import com.facebook.GraphRequest
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.FacebookException
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz
import com.google.firebase.components.ComponentContainer as ScopedContainer
import core.ActivityHolder
import core.CoreProperties
import core.CoreRegistry
import core.CoreReporter
import core.CoreService
import core.CoreSettings
import database.DatabaseClient
import database.DatabaseDriver
import database.DatabaseExecutor
import com.google.firebase.components.ComponentContainer as DependencyContainer
import com.google.firebase.components.ComponentFactory
import digest.DigestHolder
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.EncodeStrategy
import model.UserData
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import app.instrument.InstrumentUtils
import org.json.JSONArray
import org.json.JSONObject
import org.scilab.forge.jlatexmath.DefaultTeXFont
import org.scilab.forge.jlatexmath.TeXConstants
import org.scilab.forge.jlatexmath.TeXEnvironment
import org.scilab.forge.jlatexmath.TeXFont
import org.scilab.forge.jlatexmath.TeXFormula
import ml.scoring.ScoreFunction
import app.settings.CacheEntry
import app.settings.SettingsParser
import stacktrace.StackTraceTransformer
import tabindicator.PreferenceHelper
import ml.text.TextWordBlock
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ScheduledExecutorService
import java.util.regex.Pattern

open class FacadeDispatcher(
    @JvmField val kind: Int,
) :
    ComponentFactory<Any>,
    SettingsParser,
    StackTraceTransformer,
    zzu,
    ScoreFunction,
    ResourceEncoder<GifDrawable> {
    override fun create(dependencies: DependencyContainer?): Any {
        when (kind) {
            3 -> {
                // The driver is handed over as a provider, so it is not resolved here; a null
                // container fails at the cast before anything is built.
                return DatabaseClient((dependencies as ScopedContainer).getProvider(DatabaseDriver::class.java))
            }
            else -> {
                val container = dependencies as ScopedContainer
                // Only the settings arrive as a provider; the other six components are resolved
                // from the container now, so each must already be registered or creation fails.
                return CoreService(
                    container.getProvider(CoreSettings::class.java),
                    container.get(CoreProperties::class.java) as CoreProperties,
                    container.get(CoreRegistry::class.java) as CoreRegistry,
                    container.get(CoreReporter::class.java) as CoreReporter,
                    container.get(DatabaseClient::class.java) as DatabaseClient,
                    container.get(ActivityHolder::class.java) as ActivityHolder,
                    container.get(DatabaseExecutor::class.java) as DatabaseExecutor
                )
            }
        }
    }

    fun create(): Any {
        try {
            // Each call builds a fresh SHA-256 digest, so holders never share digest state; the
            // checked NoSuchAlgorithmException is rethrown unchecked.
            return DigestHolder(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    fun recycle(
        normalized: Bitmap?,
    ) {
        (normalized as Bitmap).recycle()
    }

    /**
     * Discards its argument; kind 10 names itself EmptyConsumer in toString.
     */
    fun accept(value: Any?) {
    }

    fun handle(
        size: Int,
        args: Any?,
    ) {
    }

    fun report(
        left: Long,
        right: String?,
    ) {
    }

    override fun parseSettings(
        preferences: PreferenceHelper?,
        normalized: JSONObject?,
    ): CacheEntry {
        // The JSON argument is ignored, so parsing always yields the same defaults as
        // createDefaultConfig.
        return createDefaultConfig(preferences)
    }

    override fun evaluate(
        args: DoubleArray,
        argCount: Int,
    ): Double {
        when (kind) {
            22 -> {
                // Inputs outside [-1, 1] yield NaN from Math.asin.
                return Math.asin(args[0])
            }
            23 -> {
                val a: Double = Math.pow(Math.E, args[0])
                val b: Double = Math.pow(Math.E, -args[0])
                // cosh computed as (e^x + e^-x) / 2; for x = 0 this gives (1 + 1) / 2 = 1.
                return (a + b) / 2.0
            }
            24 -> {
                val a = args[0]
                // One argument means base 10, e.g. log(1000) = 3; with two, args[1] is the base,
                // e.g. log(8, 2) = 3.
                return if (argCount == 1) Math.log(a) / Math.log(10.0) else Math.log(a) / Math.log(args[1])
            }
            25 -> {
                val x = args[0]
                // The bounds are ±2^63, the long range; outside it Math.round would clamp to
                // Long.MIN_VALUE or MAX_VALUE, so x is returned unchanged, e.g. 1e19 stays 1e19,
                // while 2.5 rounds to 3.0.
                return if (x >= 9.223372036854776E18 || x <= -9.223372036854776E18) x else Math.round(x).toDouble()
            }
            else -> {
                // Kind 26 and every unmatched kind compute tanh as (e^2x - 1) / (e^2x + 1); x = 0
                // gives 0 / 2 = 0.
                val pow = Math.pow(Math.E, args[0] * 2.0)
                return (pow - 1.0) / (pow + 1.0)
            }
        }
    }

    fun reset() {
    }

    fun createBitmap(
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config?,
    ): Bitmap {
        return Bitmap.createBitmap(width, height, bitmapConfig as Bitmap.Config)
    }

    fun setLevel(
        level: Int,
    ) {
    }

    fun clear() {
    }

    fun flush() {
    }

    fun getPixelConversion(
        env: TeXEnvironment,
    ): Float {
        val width: Float
        val unit: Float
        when (kind) {
            28 -> {
                val tex = TeXFormula.PIXELS_PER_POINT
                // For kind 28 the fixed point width, scaled to pixels, is divided by the
                // environment's current size.
                width = 12.792419f * tex
                unit = env.size
            }
            else -> {
                val fm: TeXFont = env.teXFont
                val id = env.style
                val fontIndex = (fm as DefaultTeXFont).muFontId
                // Otherwise the quad of the mu font in display style is scaled by the current
                // style's size factor and divided by 18, giving one math unit as TeX defines it
                // (1/18 of a quad).
                val ptSize = fm.getQuad(TeXConstants.STYLE_DISPLAY, fontIndex)
                val sizeFactor = DefaultTeXFont.getSizeFactor(id)
                val res = TeXFormula.PIXELS_PER_POINT
                width = ptSize * (sizeFactor * 1f)
                unit = 18f
            }
        }
        return width / unit
    }

    fun getName(): String? {
        return null
    }

    // Traces longer than 1024 frames keep only their first and last 512 frames.
    @Suppress("UNCHECKED_CAST")
    override fun transform(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        // 1048576 / 1024 evaluates to 1024, the frame limit; a trace at or under it is returned as
        // the same array, not a copy.
        if (stackTrace.size <= 1048576 / 1024) {
            return stackTrace
        }
        val target = arrayOfNulls<StackTraceElement>(1048576 / 1024)
        val halfSize = target.size / 2
        var i = 0
        while (i < halfSize) {
            target[i] = stackTrace[i]
            i++
        }
        val remaining = 1048576 / 1024 - halfSize
        var j = 0
        while (j < remaining) {
            // Copies the tail: for 3000 frames, halfSize and remaining are both 512, so indices
            // 2488–2999 fill slots 512–1023 after slots 0–511.
            target[halfSize + j] = stackTrace[stackTrace.size - remaining + j]
            j++
        }
        // Every slot was filled by the two loops, so the unchecked cast yields no null elements.
        return target as Array<StackTraceElement>
    }

    override fun encode(
        resource: Resource<GifDrawable>,
        file: File,
        options: Options,
    ): Boolean {
        val drawable = (resource as Resource<*>).get() as GifDrawable
        return try {
            // A read-only view has its own position, so writing the file leaves the drawable's
            // buffer position untouched.
            ByteBufferUtil.toFile(drawable.buffer.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // 5 is Log.WARN; the failure is logged only when that level is enabled for the tag,
            // and false tells the caller nothing was written.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun isSupported(
        g: Int,
    ): Boolean {
        when (kind) {
            24 -> {
                // Kind 24 accepts 1 or 2, matching the one- and two-argument log forms in
                // evaluate; every other kind accepts only 1.
                return g == 1 || g == 2
            }
            else -> {
                return g == 1
            }
        }
    }

    fun createBitmapFor(
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config?,
    ): Bitmap {
        return Bitmap.createBitmap(width, height, bitmapConfig as Bitmap.Config)
    }

    fun getAccessTokenManager(): AccessTokenManager {
        // One manager per process, built on first use from the SDK's preferences
        // ("com.facebook.AccessTokenManager.SharedPreferences") and local broadcasts.
        return AccessTokenManager.getInstance()
    }

    override fun getEncodeStrategy(
        options: Options,
    ): EncodeStrategy {
        // SOURCE fits encode, which writes the GIF's original bytes rather than a transformed
        // result.
        return EncodeStrategy.SOURCE
    }

    public override fun toString(): String {
        when (kind) {
            10 -> {
                return "EmptyConsumer"
            }
            22 -> {
                return "asin(x)"
            }
            23 -> {
                return "cosh(x)"
            }
            24 -> {
                return "log(x):log(x, y)"
            }
            25 -> {
                return "round(x)"
            }
            26 -> {
                return "tanh(x)"
            }
            else -> {
                // Kinds without a label, including the factory kinds, fall back to Object's
                // default text.
                return super.toString()
            }
        }
    }

    override fun zza(
        obj: Any?,
    ): Any {
        // Any object that is not a zzuz throws ClassCastException here.
        val analysisResult = obj as zzuz
        return TextWordBlock(analysisResult)
    }

    companion object {
        /** Event names that already passed the pattern check. */
        private val validatedEventNames = HashSet<String>()

        @JvmStatic
        fun createAuthLogBundle(authLoggerID: String?): Bundle {
            val parameters = Bundle()
            // Keys carry numeric prefixes 0–6; only the timestamp and logger id get real values,
            // and the other five start as empty strings.
            parameters.putLong("1_timestamp_ms", System.currentTimeMillis())
            parameters.putString("0_auth_logger_id", authLoggerID)
            parameters.putString("3_method", "")
            parameters.putString("2_result", "")
            parameters.putString("5_error_message", "")
            parameters.putString("4_error_code", "")
            parameters.putString("6_extras", "")
            return parameters
        }

        @JvmStatic
        fun createDefaultConfig(
            preferences: PreferenceHelper?,
        ): CacheEntry {
            // preferences is ignored, so every call returns the same values apart from the expiry
            // time.
            val sessionLimits = IntHolder(8, 2)
            val featureFlags = UserData(true, false, false, 1)
            // 3600000 ms is one hour, so the entry expires one hour after this call.
            val expiresAt = System.currentTimeMillis() + 3600000
            return CacheEntry(expiresAt, sessionLimits, featureFlags, 10.0, 1.2, 60)
        }

        /**
                Checks whether the provided action is allowed for the given selection.
          
                First short-circuits for locked/invalid selections, then validates against
                specific action rules (align, distribute, layer ordering), and finally
                delegates to the selection kind's valid actions list.
             * */
        @JvmStatic
        fun isActionAllowed(
            selectionKind: SelectionState2?,
            action: ToolAction?,
        ): Boolean {
            if (selectionKind == null) return false
            val canZReorder = selectionKind.canZReorder
            val canInteract = selectionKind.isInteractive()
            if (!canInteract) return false
            // INSPECT is allowed for any interactive selection, even an editable one, because this
            // check comes before the editable check.
            if (action == ToolAction.INSPECT) return true
            // An editable selection refuses every action except INSPECT.
            if (selectionKind.editable) return false
            // Each action matched here returns its flag directly, e.g. EDIT follows canRotate
            // whatever the selection kind, so the list below decides only the remaining actions
            // such as DUPLICATE, DELETE, GEOMETRY and the rotations.
            when (action) {
                ToolAction.EDIT -> {
                    return selectionKind.canRotate
                }
                ToolAction.CROP_IMAGE -> {
                    return selectionKind.canMove
                }
                ToolAction.REPLACE_IMAGE -> {
                    return selectionKind.canResize
                }
                ToolAction.ALIGN_LEFT, ToolAction.ALIGN_CENTER, ToolAction.ALIGN_RIGHT, ToolAction.ALIGN_TOP, ToolAction.ALIGN_MIDDLE, ToolAction.ALIGN_BOTTOM -> {
                    return selectionKind.canDelete
                }
                ToolAction.DISTRIBUTE_HORIZONTAL, ToolAction.DISTRIBUTE_VERTICAL -> {
                    return selectionKind.canDuplicate
                }
                ToolAction.BRING_TO_FRONT, ToolAction.SEND_TO_BACK -> {
                    return canZReorder
                }
                else -> {
                }
            }
            val allowed: List<ToolAction>
            if (!selectionKind.isInteractive()) {
                allowed = Collections.emptyList()
            } else {
                val actions = ArrayList<ToolAction>()
                actions.add(ToolAction.INSPECT)

                // Example: a TEXT selection asking for DELETE finds it in the list and gets true;
                // asking for ROTATE_LEFT gets false, since only IMAGE adds the rotations. Kinds
                // not matched here leave just INSPECT.
                when (selectionKind.kind) {
                    SelectionKind.TEXT -> {
                        actions.add(ToolAction.EDIT)
                        actions.add(ToolAction.DUPLICATE)
                        actions.add(ToolAction.DELETE)
                        actions.add(ToolAction.GEOMETRY)
                        if (canZReorder) {
                            actions.add(ToolAction.BRING_TO_FRONT)
                            actions.add(ToolAction.SEND_TO_BACK)
                        }
                    }
                    SelectionKind.IMAGE -> {
                        actions.add(ToolAction.CROP_IMAGE)
                        actions.add(ToolAction.REPLACE_IMAGE)
                        actions.add(ToolAction.ROTATE_LEFT)
                        actions.add(ToolAction.ROTATE_RIGHT)
                        actions.add(ToolAction.DELETE)
                        if (canZReorder) {
                            actions.add(ToolAction.BRING_TO_FRONT)
                            actions.add(ToolAction.SEND_TO_BACK)
                        }
                    }
                    SelectionKind.MULTI -> {
                        actions.add(ToolAction.ALIGN_LEFT)
                        actions.add(ToolAction.ALIGN_CENTER)
                        actions.add(ToolAction.ALIGN_RIGHT)
                        actions.add(ToolAction.ALIGN_TOP)
                        actions.add(ToolAction.ALIGN_MIDDLE)
                        actions.add(ToolAction.ALIGN_BOTTOM)
                        actions.add(ToolAction.DISTRIBUTE_HORIZONTAL)
                        actions.add(ToolAction.DISTRIBUTE_VERTICAL)
                        actions.add(ToolAction.DUPLICATE)
                        actions.add(ToolAction.DELETE)
                        if (canZReorder) {
                            actions.add(ToolAction.BRING_TO_FRONT)
                            actions.add(ToolAction.SEND_TO_BACK)
                        }
                        actions.add(ToolAction.GEOMETRY)
                    }
                    else -> {
                    }
                }
                allowed = actions
            }

            // A null action never matches a case above and is not in the list, so it returns
            // false.
            return allowed.contains(action)
        }

        @JvmStatic
        fun uploadCrashReports() {
            // Nothing is read or sent while data processing is restricted.
            if (Utility.isDataProcessingRestricted) {
                return
            }
            val reportFiles: Array<File>
            val instrumentDir = InstrumentUtils.getInstrumentDir()
            if (instrumentDir == null) {
                // A missing instrument directory is treated as having no report files.
                reportFiles = arrayOf()
            } else {
                reportFiles = InstrumentUtility.listExceptionReportFiles()
            }

            val jsonObjectList = ArrayList<InstrumentData>(reportFiles.size)
            for (reportFile in reportFiles) {
                jsonObjectList.add(InstrumentData.Builder.load(reportFile))
            }
            val filteredList = ArrayList<InstrumentData>()
            for (element in jsonObjectList) {
                // Reports that fail isValid are dropped before sorting and are never cleared by
                // this method.
                if (element.isValid) {
                    filteredList.add(element)
                }
            }

            val sorted = filteredList.sortedWith { a, b -> a.compareTo(b) }
            val validReportsJson = JSONArray()

            // At most five reports are sent, the first five in compareTo order; 12 valid reports
            // send only 5.
            for (i in 0 until Math.min(sorted.size, 5)) {
                validReportsJson.put(sorted[i])
            }

            InstrumentUtils.sendInstrumentData(
                "crash_reports", validReportsJson,
                GraphRequest.Callback { response ->
                    // Sent reports are deleted once the server answers success.
                    if (response.error == null && response.jsonObject?.optBoolean("success") == true) sorted.forEach { it.clear() }
                }
            )
        }

        @JvmStatic
        fun validateEventName(
            identifier: String,
        ) {
            // Empty names and names longer than 40 characters are refused; exactly 40 passes this
            // check.
            if (identifier.length == 0 || identifier.length > 40) {
                throw FacebookException(
                    String.format(Locale.ROOT, "Identifier '%s' must be less than %d characters", identifier, 40),
                )
            }

            val validatedIdentifiers = validatedEventNames
            // The set is read and written only while holding its lock, because HashSet is not
            // thread-safe.
            val alreadyValidated = synchronized(validatedIdentifiers) {
                validatedIdentifiers.contains(identifier)
            }

            if (!alreadyValidated) {
                // The first character must be a letter, digit or underscore, and later ones may
                // also be space or hyphen; "my_event 2" passes, while " event" and "-event" throw.
                val alphanumericCheck: Pattern = Pattern.compile("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$")
                if (!alphanumericCheck.matcher(identifier).matches()) {
                    throw FacebookException(
                        String.format(
                            "Skipping event named '%s' due to illegal name - must be under 40 chars and alphanumeric, _, - or space, and not start with a space or hyphen.",
                            identifier,
                        ),
                    )
                }
                // Two threads may both validate the same new name; the second add changes nothing,
                // since the set keeps one copy.
                synchronized(validatedIdentifiers) {
                    validatedIdentifiers.add(identifier)
                }
                return
            }
        }
    }
}
