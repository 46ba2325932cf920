/*
 * A single class answers many callback and factory interfaces, choosing its behaviour from the
 * constructor's kind, its only state. The companion holds stateless helpers: parsing a permissions
 * JSON object into three lists, hit-testing path annotations against a segment, and packing groups
 * of 6-bit values into 8-bit characters. Hit-testing runs from collectHitElements through
 * hitsAnnotation, which sends each shape to hitsRectOutline or DocumentUtils distance helpers.
 * decodeStream reads characters from an EncodingState, fills a buffer of at most four values, and
 * hands each full group to decodeGroup before flushing the remainder.
 */
package app.core

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.ViewDataBinding
import annotation.AnnotationCategory
import annotation.PathAnnotation
import annotation.ShapeKind
import annotation.TimedItems
import animation.FragmentAnimationHost
import app.listener.MultiTaskRunnable
import app.state.DialogSession
import androidx.work.impl.model.WorkSpec
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.internal.Utility
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import database.DatabaseConfig
import database.DatabaseHelper
import encoding.EncodingState
import media.MediaSourceInitializer
import ml.scoring.ScoreFunction
import app.models.ModelFileManager
import app.mlkit.TranslateModelMigrator
import geometry.DocumentUtils
import java.lang.ref.ReferenceQueue
import java.security.AlgorithmParameters
import java.security.MessageDigest
import java.security.Signature
import java.util.LinkedHashSet
import org.json.JSONException
import org.json.JSONObject
import org.scilab.forge.jlatexmath.UnitConversion
import org.scilab.forge.jlatexmath.TeXEnvironment
import org.scilab.forge.jlatexmath.TeXFormula

/**
 * Methods that branch on kind fall through to a default branch for any value they don't list, so
 * every instance answers every interface even when its kind is meant for just one of them.
 */
class TaskDispatcher(val kind: Int) : OnApplyWindowInsetsListener, androidx.databinding.WeakListenerFactory, ComponentFactory<Any>, Utility.GraphMeRequestWithCacheCallback, MediaSourceInitializer, FragmentAnimationHost, ScoreFunction, UnitConversion, Cloneable {
    /**
     * getInstance throws NoSuchAlgorithmException when no installed provider offers "PSS".
     */
    fun createPssParameters(): AlgorithmParameters = AlgorithmParameters.getInstance("PSS")

    override fun isAnimating(): Boolean = false

    companion object {
        @Throws(JSONException::class)
        fun parsePermissions(jsonObject: JSONObject): DialogSession {
            // getJSONObject and getJSONArray throw JSONException when a key is missing, so a
            // missing "permissions" or "data" fails the whole call instead of returning empty
            // lists.
            val jsonArray = jsonObject.getJSONObject("permissions").getJSONArray("data")
            val granted = ArrayList<String>()
            val declined = ArrayList<String>()
            val expired = ArrayList<String>()
            for (i in 0 until jsonArray.length()) {
                val entry = jsonArray.optJSONObject(i)
                val permission = entry.optString("permission")
                // Entries with an empty name, and the "installed" entry, are skipped.
                if (permission.isNotEmpty() && permission != "installed") {
                    val status = entry.optString("status")
                    if (status != null) {
                        // Each hash branch also compares the full string, so only exact "granted",
                        // "declined" or "expired" values are added; any other status drops the
                        // entry.
                        val hashCode = status.hashCode()
                        if (hashCode != -1309235419) {
                            if (hashCode != 280295099) {
                                if (hashCode == 568196142 && status == "declined") {
                                    declined.add(permission)
                                }
                            } else if (status == "granted") {
                                granted.add(permission)
                            }
                        } else if (status == "expired") {
                            expired.add(permission)
                        }
                    }
                }
            }
            // The three lists keep the array's order and any duplicates, and are stored as first,
            // second and third.
            return DialogSession(6, false).apply {
                first = granted
                second = declined
                third = expired
            }
        }

        /**
         * Reports whether the segment (x1,y1)-(x2,y2) touches or lies inside the rectangle spanned
         * by two corner points, within tolerance.
         */
        fun hitsRectOutline(points: FloatArray, x1: Float, y1: Float, x2: Float, y2: Float, tolerance: Float): Boolean {
            // Anything other than exactly two x,y corners counts as a miss.
            if (points.size != 4) return false
            // Taking min and max lets the two corners come in any order.
            val left = Math.min(points[0], points[2])
            val top = Math.min(points[1], points[3])
            val right = Math.max(points[0], points[2])
            val bottom = Math.max(points[1], points[3])
            // An endpoint inside the rectangle is a hit without measuring edges.
            if (x1 in left..right && y1 in top..bottom) return true
            if (x2 in left..right && y2 in top..bottom) return true
            // Otherwise the nearest of the four edges decides. For the rectangle (0,0)-(10,10),
            // the segment (12,5)-(15,5) and tolerance 3, the right edge is 2 away, and 4 <= 9 is a
            // hit.
            return Math.min(
                Math.min(
                    DocumentUtils.segmentsDistanceSquared(left, top, right, top, x1, y1, x2, y2),
                    DocumentUtils.segmentsDistanceSquared(right, top, right, bottom, x1, y1, x2, y2)
                ),
                Math.min(
                    DocumentUtils.segmentsDistanceSquared(right, bottom, left, bottom, x1, y1, x2, y2),
                    DocumentUtils.segmentsDistanceSquared(left, bottom, left, top, x1, y1, x2, y2)
                )
            ) <= tolerance * tolerance
        }

        /**
         * Packs up to four 6-bit values into 24 bits and emits one character fewer than the input
         * length, capped at three. For [1,2,3,4], value is 262144+8192+192+4 = 270532, which
         * splits into the characters 4, 32 and 196.
         */
        fun decodeGroup(sb: StringBuilder): String {
            val length: Int = sb.length
            if (length != 0) {
                val first: Int = sb.get(0).code shl 18
                val second: Int = if (length >= 2) sb.get(1).code else 0
                val third: Int = if (length >= 3) sb.get(2).code else 0
                // Inputs are not masked, so a code of 64 or more would spill into the neighbouring
                // field. decodeStream keeps its buffered values within 0..63.
                val value: Int = first + (second shl 12) + (third shl 6) + (if (length >= 4) sb.get(3).code else 0)
                val c = (value.ushr(16) and 0xFF).toChar()
                val c2 = (value.ushr(8) and 0xFF).toChar()
                val c3 = (value and 0xFF).toChar()
                val result = StringBuilder(3)
                result.append(c)
                // Two inputs fill only the top byte completely, so only c is kept. Three inputs
                // add c2, and four inputs add c3.
                if (length >= 2) result.append(c2)
                if (length >= 3) result.append(c3)
                return result.toString()
            }
            // An empty buffer is rejected instead of producing an empty string.
            throw IllegalStateException("StringBuilder must not be empty")
        }

        /**
         * Tests whether the segment (x1,y1)-(x2,y2) comes near one annotation. The rule depends on
         * its shape, and a missing shape is a miss.
         */
        private fun hitsAnnotation(e: PathAnnotation, x1: Float, y1: Float, x2: Float, y2: Float, tolerance: Float): Boolean {
            val shape: ShapeKind? = e.shape
            if (shape == null) return false
            // The reach is half the stroke width plus tolerance, with negative widths treated as
            // 0. A width of 4 and a tolerance of 2 give max 4, compared as 16 against squared
            // distances.
            val max = Math.max(0.0f, e.width) * 0.5f + tolerance

            when (shape) {
                ShapeKind.LINE -> {
                    var v = Float.POSITIVE_INFINITY
                    val points = e.getPoints()
                    // Only exactly one x,y pair per end is measured. Any other size leaves the
                    // distance infinite, so the test fails.
                    if (points.size == 4) {
                        v = DocumentUtils.segmentsDistanceSquared(points[0], points[1], points[2], points[3], x1, y1, x2, y2)
                    }
                    return v <= max * max
                }
                ShapeKind.INK -> {
                    var v = Float.POSITIVE_INFINITY
                    val points = e.getPoints()
                    // Points are x,y pairs, so an odd count, or no points at all, is never hit.
                    if (points.size % 2 == 0) {
                        val pointCount = points.size / 2
                        if (pointCount != 0) {
                            // The colors array is read as a list of stroke start indices into the
                            // points. With no entries, the whole path counts as one stroke.
                            val jump = e.colors.clone()
                            if (jump.isEmpty()) {
                                v = DocumentUtils.polylineDistanceSquared(points, 0, pointCount, x1, y1, x2, y2)
                            } else if (jump[0] != 0) {
                                // v stays POSITIVE_INFINITY
                            } else {
                                // stroke starts must be in range and strictly increasing
                                var jumpsValid = true
                                for (i in jump.indices) {
                                    val start = jump[i]
                                    // Starts must lie in 0 until pointCount and rise strictly. Any
                                    // violation leaves the distance infinite, so the annotation is
                                    // a miss.
                                    if (start < 0 || start >= pointCount || (i > 0 && start <= jump[i - 1])) {
                                        jumpsValid = false
                                        break
                                    }
                                }
                                if (jumpsValid) {
                                    for (i in jump.indices) {
                                        val next = i + 1
                                        // Each stroke runs from its start to the next start, or to
                                        // pointCount for the last one. With 10 points and starts
                                        // [0,4,7], the ranges are (0,4), (4,7) and (7,10), and the
                                        // nearest one counts.
                                        val end = if (next < jump.size) jump[next] else pointCount
                                        v = Math.min(v, DocumentUtils.polylineDistanceSquared(points, jump[i], end, x1, y1, x2, y2))
                                    }
                                }
                            }
                        }
                    }
                    return v <= max * max
                }
                ShapeKind.RECT_OUTLINE -> {
                    // Outlines use the width-grown reach max, not the bare tolerance.
                    return hitsRectOutline(e.getPoints(), x1, y1, x2, y2, max)
                }
                ShapeKind.OVAL_OUTLINE -> {
                    val points = e.getPoints()
                    if (points.size != 4) return false
                    val left = Math.min(points[0], points[2])
                    val top = Math.min(points[1], points[3])
                    val right = Math.max(points[0], points[2])
                    val bottom = Math.max(points[1], points[3])
                    // The corner pair bounds the ellipse, so the radii are half its width and half
                    // its height, centred between the corners.
                    val radiusX = (right - left) * 0.5f
                    val radiusY = (bottom - top) * 0.5f
                    val cx = (left + right) * 0.5f
                    val cy = (top + bottom) * 0.5f
                    // With a zero radius the ellipse collapses to the line through its centre
                    // along the other axis, so it is measured as a segment.
                    return if (radiusX == 0.0f || radiusY == 0.0f) {
                        // a flat oval degenerates into a segment
                        val cxLeft = if (radiusX == 0.0f) cx else left
                        val cyTop = if (radiusY == 0.0f) cy else top
                        val cxRight = if (radiusX == 0.0f) cx else right
                        val cyBottom = if (radiusY == 0.0f) cy else bottom
                        DocumentUtils.segmentsDistanceSquared(cxLeft, cyTop, cxRight, cyBottom, x1, y1, x2, y2) <= max * max
                    } else {
                        // test against the unit circle after scaling the grown ellipse
                        val scaledX = radiusX + max
                        // Growing both radii by max and dividing the offsets by them turns the
                        // reach test into distance from the origin at most 1. With centre (10,5),
                        // radii 10 and 5, and max 1, the point (21,5) maps to (1,0) and just hits.
                        // Because the limit is 1, squared and plain distances agree.
                        val scaledY = radiusY + max
                        DocumentUtils.pointSegmentDistance(0.0f, 0.0f, (x1 - cx) / scaledX, (y1 - cy) / scaledY, (x2 - cx) / scaledX, (y2 - cy) / scaledY) <= 1.0f
                    }
                }
                ShapeKind.QUADS -> {
                    val points = e.getPoints()
                    // Each quad takes eight floats. An empty array, or one not a multiple of
                    // eight, is a miss.
                    if (points.isEmpty() || points.size % 8 != 0) return false
                    val limit = tolerance * tolerance
                    var hit = false
                    var i = 0
                    while (i + 7 < points.size) {
                        // An endpoint inside any quad ends the search at once with a hit.
                        if (DocumentUtils.quadContains(x1, y1, points, i) || DocumentUtils.quadContains(x2, y2, points, i)) return true
                        val ax = points[i]
                        val ay = points[i + 1]
                        val bx = points[i + 2]
                        val by = points[i + 3]
                        // The edges walk the stored corners in the order 0, 1, 3, 2, so points 6,7
                        // follow 2,3 and points 4,5 close the loop back to the start.
                        val cx = points[i + 6]
                        val cy = points[i + 7]
                        val dx = points[i + 4]
                        val dy = points[i + 5]
                        // Quads compare against the bare tolerance squared, not the width-grown
                        // reach.
                        if (Math.min(
                                Math.min(
                                    DocumentUtils.segmentsDistanceSquared(ax, ay, bx, by, x1, y1, x2, y2),
                                    DocumentUtils.segmentsDistanceSquared(bx, by, cx, cy, x1, y1, x2, y2)
                                ),
                                Math.min(
                                    DocumentUtils.segmentsDistanceSquared(cx, cy, dx, dy, x1, y1, x2, y2),
                                    DocumentUtils.segmentsDistanceSquared(dx, dy, ax, ay, x1, y1, x2, y2)
                                )
                            ) <= limit
                        ) {
                            // A near edge only sets the flag. Later quads are still checked,
                            // because one of them may contain an endpoint.
                            hit = true
                        }
                        i += 8
                    }
                    return hit
                }
                ShapeKind.FILLED_RECT -> {
                    // Unlike RECT_OUTLINE, this case passes the raw tolerance, so stroke width
                    // does not widen the hit area.
                    return hitsRectOutline(e.getPoints(), x1, y1, x2, y2, tolerance)
                }
                else -> return false
            }
        }

        @JvmStatic
        fun collectHitElements(timedItems: TimedItems, category: AnnotationCategory, x1: Float, y1: Float, x2: Float, y2: Float, tolerance: Float, linkedHashSet: LinkedHashSet<Int>) {
            for (item in timedItems.items) {
                // A null item is skipped. A non-null item that is not a PathAnnotation throws
                // ClassCastException.
                val e = item as PathAnnotation? ?: continue
                val page: Int = e.page
                if (e.category != category) continue
                // A page already in the set skips the geometric test, so each page is added at
                // most once and keeps the set's insertion order.
                if (!linkedHashSet.contains(page) && hitsAnnotation(e, x1, y1, x2, y2, tolerance)) {
                    linkedHashSet.add(page)
                }
            }
        }
    }

    fun apply(`object`: Any?): Any? {
        // A null or empty list yields null. Otherwise only the first entry is read, and it must be
        // a WorkInfoPojo.
        val list = `object` as List<*>?
        return if (list != null && list.size > 0) (list[0] as WorkSpec.WorkInfoPojo).toWorkInfo() else null
    }

    /**
     * Builds a Profile from the fields of the returned user object and makes it the current
     * profile.
     */
    override fun onSuccess(jsonObject: JSONObject?) {
        val id: String? = jsonObject?.optString("id")

        // Without an object or an id, the call only logs, and the current profile stays unchanged.
        if (jsonObject == null || id == null) {
            Log.w("Profile", "No user ID returned on Me request")
            return
        }

        val link = jsonObject.optString("link")
        // The null fallback means an absent "profile_picture" yields no picture Uri instead of
        // parsing a default.
        val picture = jsonObject.optString("profile_picture", null)

        val profile = Profile(
            id,
            jsonObject.optString("first_name"),
            jsonObject.optString("middle_name"),
            jsonObject.optString("last_name"),
            jsonObject.optString("name"),
            if (link != null) Uri.parse(link) else null,
            if (picture != null) Uri.parse(picture) else null
        )
        // This replaces whatever profile was current before.
        Profile.setCurrentProfile(profile)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = when (kind) {
        14 -> TaskDispatcher(14)
        else -> throw CloneNotSupportedException(javaClass.name)
    }

    /**
     * Builds the component for this kind from the container's dependencies. Any kind other than 3,
     * 10 or 16 builds a ConfirmBinding.
     */
    override fun create(container: ComponentContainer): Any {
        return when (kind) {
            3 -> DatabaseConfig()
            10 -> DatabaseHelper(container.get(Context::class.java) as Context)
            16 -> {
                val registry = container
                val holder = TranslateModelMigrator(registry.get(Context::class.java) as Context, registry.get(ModelFileManager::class.java) as ModelFileManager)
                val runnable = MultiTaskRunnable(holder, 13)
                // The migration runnable is queued on the holder's own executor before the holder
                // is returned, so callers may receive it while that work is still running.
                holder.executor.execute(runnable)
                holder
            }
            else -> {
                val registry = container
                ConfirmBinding(registry.get(ConfirmSheetRunnable::class.java) as ConfirmSheetRunnable, registry.get(AnnotationStore::class.java) as AnnotationStore)
            }
        }
    }

    /**
     * Both branches pad the view by the system-bar insets and return the same insets object,
     * passing it on unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            1 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
            else -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
        }
    }

    override fun attachAnimation(transaction: androidx.fragment.app.FragmentTransactionHelper) {
        // Every transaction given to this host gets the fade transition, whatever the kind.
        transaction.transition = androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE
    }

    /**
     * Kind 28 scales by 0.996264, and every other kind by 1, each times the pixels-per-point factor.
     */
    override fun getPixelConversion(environment: TeXEnvironment): Float = if (kind != 28) {
        val table = TeXFormula.PIXELS_PER_POINT
        // The factor divides by environment.size, so larger sizes give fewer pixels per unit, and
        // a size of 0 gives an infinite float.
        table / environment.size
    } else {
        val table = TeXFormula.PIXELS_PER_POINT
        0.996264f * table / environment.size
    }

    override fun create(binding: ViewDataBinding, i: Int, referenceQueue: ReferenceQueue<*>): androidx.databinding.TargetWeakListener {
        // A new WeakLiveDataListener is built for every call, and only its listener is returned.
        return androidx.databinding.WeakLiveDataListener(binding, i, referenceQueue).listener
    }

    /**
     * Kinds 22–25 read fixed arguments: one for acos, ceil and the base-2 log, two for pow.
     * isSupported reports the same arities.
     */
    override fun evaluate(args: DoubleArray, i: Int): Double {
        return when (kind) {
            22 -> Math.acos(args[0])
            23 -> Math.ceil(args[0])
            // Dividing natural logs gives base 2, so 8 yields 3.
            24 -> Math.log(args[0]) / Math.log(2.0)
            25 -> Math.pow(args[0], args[1])
            else -> {
                // Every other kind sums the first i arguments. With i = 3 and args [1,2,4,9], the
                // result is 7.
                var sum = 0.0
                for (index in 0 until i) sum += args[index]
                sum
            }
        }
    }

    /**
     * getInstance throws NoSuchAlgorithmException for an unknown algorithm name. The same applies
     * to getSignature below.
     */
    fun getMessageDigest(str: String): MessageDigest = MessageDigest.getInstance(str)

    fun getSignature(str: String): Signature = Signature.getInstance(str)

    /**
     * Accepts exactly one argument for kinds 22–24 and two for 25. Any other kind accepts any
     * positive count, matching the summing branch of evaluate.
     */
    override fun isSupported(i: Int): Boolean = when (kind) {
        22 -> i == 1
        23 -> i == 1
        24 -> i == 1
        25 -> i == 2
        else -> i > 0
    }

    /**
     * Maps input characters to 6-bit values and packs every four of them into three output
     * characters. When the input ends or the look-ahead changes, it flushes any partial group or
     * rolls it back.
     */
    fun decodeStream(state: EncodingState) {
        val str = state.input
        val sb = state.output

        val buffer = StringBuilder()
        var rollBack = true
        while (state.hasRemaining()) {
            val ch = state.current()
            // Characters 32..63 are kept as they are and 64..94 are shifted down by 64, so every
            // buffered value stays below 64. Anything else is rejected.
            if (ch !in 32..63) {
                if (ch !in 64..94) {
                    EncodingState.failOnCharacter(ch.toChar())
                    throw NullPointerException()
                }
                buffer.append((ch - 64).toChar())
            } else {
                buffer.append(ch.toChar())
            }
            state.position++
            if (buffer.length >= 4) {
                sb.append(decodeGroup(buffer))
                buffer.delete(0, 4)
                // After each full group, packing continues only while four more characters lie
                // ahead. Otherwise nextMode is reset to 0 and the loop stops early.
                if (EncodingState.lookAhead(str, state.position, 4) != 4) {
                    state.nextMode = 0
                    break
                }
            }
        }
        // The value 31 marks the end of the partial group and takes part in the final packing.
        buffer.append('\u001F')

        try {
            val length = buffer.length
            if (length != 0) {
                // A buffer holding only the marker may finish with nothing written, when the
                // remaining input fits in at most two free places.
                if (length == 1) {
                    state.ensureCapacity(sb.length)
                    var available = state.capacityInfo.capacity - sb.length
                    val remaining = str.length - state.trailingSkip - state.position
                    if (remaining > available) {
                        state.ensureCapacity(sb.length + 1)
                        available = state.capacityInfo.capacity - sb.length
                    }
                    if (remaining <= available && available <= 2) return
                }
                if (length <= 4) {
                    // count is the number of real buffered characters, without the marker: 0 to 3,
                    // since the loop empties the buffer at four.
                    val count = length - 1
                    val decoded = decodeGroup(buffer)
                    // A partial group is written when input remains or it holds three characters.
                    if (state.hasRemaining() || count > 2) {
                        rollBack = false
                    }
                    if (count <= 2) {
                        // A group of one or two characters is also written when, after growing, at
                        // least three free places remain.
                        state.ensureCapacity(sb.length + count)
                        if (state.capacityInfo.capacity - sb.length >= 3) {
                            state.ensureCapacity(sb.length + decoded.length)
                            rollBack = false
                        }
                    }
                    if (rollBack) {
                        state.capacityInfo = null
                        // Otherwise the buffered characters are handed back by moving position
                        // back by count, and capacityInfo is cleared.
                        state.position -= count
                    } else {
                        sb.append(decoded)
                    }
                } else {
                    throw IllegalStateException("Count must not exceed 4")
                }
            }
        } finally {
            // nextMode is reset on every exit, including the early return and thrown exceptions.
            state.nextMode = 0
        }
    }

    override fun onFailure(error: FacebookException?) {
        // Failures are only logged, and the current profile is left as it was.
        Log.e("Profile", "Got unexpected exception: $error")
    }

    override fun setExtractorSource(mediaExtractor: MediaExtractor, `object`: Any) {
        // The source object must be a ParcelFileDescriptor or the cast throws. Nothing here closes
        // the descriptor.
        mediaExtractor.setDataSource((`object` as ParcelFileDescriptor).fileDescriptor)
    }

    override fun setRetrieverSource(mediaMetadataRetriever: MediaMetadataRetriever, `object`: Any) {
        mediaMetadataRetriever.setDataSource((`object` as ParcelFileDescriptor).fileDescriptor)
    }

    /**
     * Labels match the functions evaluate computes for kinds 22–25, and 26 names the summing
     * branch.
     */
    override fun toString(): String = when (kind) {
        22 -> "acos(x)"
        23 -> "ceil(x)"
        24 -> "lg(x)"
        25 -> "pow(x, y)"
        26 -> "sum(x1, x2, ..., xn)"
        else -> super.toString()
    }
}
