/*
 * Packs many unrelated roles into one mutable object: each constructor fixes type and fills data,
 * extra and count with the payload of one role. The roles include a 256-coefficient polynomial
 * with NTT-domain multiply, noise sampling and reduction, a doubly linked list, a fragment
 * navigator with a debounced refresh, name/id maps, a flat key/value builder, a serializer path
 * stack, an ASN.1 stream reader, a gradient or color-state holder, an editor style matcher and a
 * Retrofit callback that polls a task. Every method casts data and extra to the types its role
 * expects, so calling a method on a holder built for another role fails with ClassCastException.
 * toString, onResponse and onFailure branch on type; all other methods rely on how the holder was
 * built.
 */
package app.holder

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.os.Handler
import android.util.AttributeSet
import android.util.Xml
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager


import bitfield.BitFlags
import blockmodel.TextStyle
import blockmodel.TextBlock
import chat.ChatCallback
import checks.EntryChecks

import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2.ChatResult
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2.Data
import com.briteto.pdfreader.pdfviewer.v4.apis.models.summarize.ResponseResult
import com.briteto.pdfreader.pdfviewer.v4.apis.models.summarize.ResultData
import com.facebook.appevents.EditorViewHelpers

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import org.bouncycastle.crypto.Xof
import navigation.PageBlocks
import pdf.editor.engine.PdfEditorEngine
import pdf.editor.engine.PageEditAction
import presenter.GeometryPresenter
import pdf.editor.ui.BlockListener
import pdf.editor.ui.PageMatcher
import app.delegate.MultiHandler
import app.dispatch.AppHelper
import immutables.ArrayBackedMap
import immutables.DuplicateEntry
import androidx.core.content.res.ColorStateListInflaterCompat
import androidx.core.content.res.TypedArrayUtils
import json.JsonPathMarker
import lattice.LatticeEngine
import com.bumptech.glide.load.engine.DiskCacheSource
import app.tasks.FragmentFieldAccess
import navigation.ScreenController
import nodes.ListNode
import ntt.Ntt
import com.bumptech.glide.util.pool.FactoryPools
import holders.ValueHolder
import database.RefreshRunnable
import app.state.DialogSession
import hwpvalues.HwpNumber
import render.latex.Category
import math.symbols.MathSymbols
import math.symbols.SymbolTable
import tasks.ControllerTask
import com.ixronia.base.ui.transition.FragmentTransition
import values.NamedValue

import app.auth.ApiRequests
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.SequenceInputStream
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1StreamParser
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.asn1.DLSequence
import org.bouncycastle.asn1.DLTaggedObject
import org.bouncycastle.asn1.InMemoryRepresentable
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.Field
import java.math.BigInteger
import java.util.Arrays
import java.util.WeakHashMap

import okhttp3.ResponseBody

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Multi-purpose holder whose role is selected by [type]; [data], [count] and [extra]
 * are interpreted differently for each role.
 */
@Suppress("UNCHECKED_CAST")
class PolyHolder : Callback<Any>, BlockListener, PageMatcher {
    /**
     * Role-dependent number: list size, next id, entry count, container id, request id, stack
     * depth, noise parameter, ring-buffer position, list type or default color.
     */
    @JvmField
    var count: Int = 0

    /**
     * Set exactly once in every constructor; toString, onResponse and onFailure choose their
     * branch from it.
     */
    @JvmField
    val type: Int

    /**
     * Primary payload of the role, for example the coefficient array, the list head, the
     * FragmentManager, the name-to-id map or the shader.
     */
    @JvmField
    var data: Any? = null

    /**
     * Secondary payload of the role, for example the list tail, the id-to-name map, the digest
     * helper, the ColorStateList or the Context used for polling.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Sets only type, so data and extra stay null and count stays 0; marker only selects this
     * overload.
     */
    constructor(type: Int, marker: Char) {
        this.type = type
    }

    /**
     * Polynomial role 11: 256 zeroed coefficients, count takes the engine's eta for sampleNoise,
     * and extra holds the helper whose digest sampleNoise reads.
     */
    constructor(engine: LatticeEngine) {
        this.type = 11
        this.data = ShortArray(256)
        this.count = engine.eta
        this.extra = engine.symmetric as AppHelper
    }

    /**
     * Generic fill in which the third argument goes to extra; fromText uses it with type 15.
     */
    constructor(first: Any?, count: Int, serializable: Serializable?, type: Int) {
        this.type = type
        this.data = first
        this.count = count
        this.extra = serializable
    }

    /**
     * Generic fill in which the second argument goes to extra; inflateGradient builds its type-8
     * holders this way.
     */
    constructor(first: Any?, second: Any?, count: Int, type: Int) {
        this.type = type
        this.data = first
        this.extra = second
        this.count = count
    }

    /**
     * Symbol role 19. A symbol object is looked up only when resolve is true and textOnly is
     * false. The text is replaced from the character table only when resolve is true and no symbol
     * was found. For example, resolve=true with textOnly=true always takes the character-table
     * text, while resolve=false keeps name with extra null. count is always the length of the
     * original name.
     */
    constructor(name: String, resolve: Boolean, textOnly: Boolean) {
        this.type = 19
        val symbol: Category? = if (resolve && !textOnly) MathSymbols.symbols.get(name) as Category? else null
        this.extra = symbol
        this.data = if (resolve && symbol == null) SymbolTable.charsByName.get(name).toString() else name
        this.count = name.length
    }

    /**
     * Navigator role 3: count is the container view id used by showScreen and currentFragment, and
     * the ValueHolder must wrap the ScreenController that scheduleRefresh posts to.
     */
    constructor(count: Int, fragmentManager: FragmentManager, holder: ValueHolder) {
        this.type = 3
        this.count = count
        this.data = fragmentManager
        this.extra = holder
    }

    /**
     * Builds an empty container chosen by type. In the default case count starts at 1, so id 0 is
     * never handed out and idFor and lookupId can use 0 to mean no id.
     */
    constructor(type: Int, marker: Byte) {
        this.type = type
        when (type) {
            // Empty linked list: data is the head, extra the tail and count the size.
            12 -> {
                this.data = null
                this.extra = null
                this.count = 0
            }
            16 -> {
                this.data = HwpNumber()
                this.extra = BitFlags(9)
            }
            // Weak set of BigInteger keys plus a ring buffer of the 8 most recent values; remember
            // fills both.
            18 -> {
                this.data = WeakHashMap<Any?, Any?>()
                this.extra = arrayOfNulls<BigInteger>(8)
                this.count = 0
            }
            else -> {
                this.data = HashMap<Any?, Any?>()
                this.extra = HashMap<Any?, Any?>()
                this.count = 1
            }
        }
    }

    /**
     * Annotation role 0: a null name is stored as an empty string, so toString prints nm=''.
     */
    constructor(annotationType: Int, rect: RectF?, name: String?) {
        this.type = 0
        this.data = name ?: ""
        this.count = annotationType
        this.extra = rect
    }

    /**
     * Block-listener role 13: count holds the list type that onBlockUpdated writes back into the
     * block when an edit is rejected.
     */
    constructor(editorView: GeometryPresenter, block: TextBlock, count: Int) {
        this.type = 13
        this.extra = editorView
        this.data = block
        this.count = count
    }

    /**
     * Key/value builder role 4: each entry takes two adjacent slots, so capacity n reserves 2n
     * slots and put grows the array past that.
     */
    constructor(capacity: Int) {
        this.type = 4
        this.data = arrayOfNulls<Any>(capacity * 2)
        this.count = 0
    }

    /**
     * Role 2: extra is a thread-safe pool of up to 150 objects whose factory is a MultiHandler
     * tied back to this holder.
     */
    constructor(cacheSource: DiskCacheSource) {
        this.type = 2
        this.extra = FactoryPools.threadSafe(150, MultiHandler(this, 5) as FactoryPools.Factory<FactoryPools.Poolable>)
        this.data = cacheSource
    }

    companion object {
        /**
         * Multiplies two polynomials already in NTT form, writing into result. The 256
         * coefficients are split into 64 groups of 4. Each group is two degree-1 products: the
         * first pair uses zetas[i+64], the second the same zeta negated. For example, i=0
         * multiplies coefficients (0,1) with zetas[64] and (2,3) with -zetas[64]. left and right
         * must each hold at least 256 coefficients.
         */
        @JvmStatic
        fun mixBlocks(result: PolyHolder, left: PolyHolder, right: PolyHolder) {
            for (i in 0 until 64) {
                val base = i * 4
                val leftCoeffs = left.data as ShortArray
                val a0 = leftCoeffs[base]
                val next = base + 1
                val a1 = leftCoeffs[next]
                val rightCoeffs = right.data as ShortArray
                val b0 = rightCoeffs[base]
                val b1 = rightCoeffs[next]
                val zetaIndex = i + 64
                val zetas = Ntt.zetas
                Ntt.baseMultiply(result, base, a0, a1, b0, b1, zetas[zetaIndex])
                val second = base + 2
                val leftCoeffs2 = left.data as ShortArray
                val a2 = leftCoeffs2[second]
                val fourth = base + 3
                val a3 = leftCoeffs2[fourth]
                val rightCoeffs2 = right.data as ShortArray
                Ntt.baseMultiply(
                    result, second, a2, a3, rightCoeffs2[second], rightCoeffs2[fourth],
                    (zetas[zetaIndex] * -1).toShort()
                )
            }
        }

        /**
         * Inflates a complex color resource into a type-8 holder. A selector gives a
         * ColorStateList in extra with its default color in count. A gradient gives a Shader in
         * data.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun inflateGradient(resources: Resources, id: Int, theme: Resources.Theme?): PolyHolder {
            val xml: XmlPullParser = resources.getXml(id)
            val set: AttributeSet = Xml.asAttributeSet(xml)
            var next: Int
            // Skips events until the first start tag (2) or the end of the document (1), so
            // leading comments and whitespace are ignored.
            do {
                next = xml.next()
            } while (next != 2 && next != 1)
            if (next != 2) {
                throw XmlPullParserException("No start tag found")
            }
            val name = xml.name
            if (name != "gradient") {
                if (name != "selector") {
                    throw XmlPullParserException(xml.positionDescription + ": unsupported complex color tag " + name)
                }
                val list: ColorStateList = ColorStateListInflaterCompat.createFromXmlInner(resources, xml, set, theme)
                return PolyHolder(null, list, list.defaultColor, 8)
            }
            val name1 = xml.name
            if (name1 != "gradient") {
                throw XmlPullParserException(xml.positionDescription + ": invalid gradient color tag " + name1)
            }
            // Each attribute is read from the typed array only when the android-namespace
            // attribute is present; otherwise it defaults to 0, so a missing color is transparent
            // black.
            val array: TypedArray = TypedArrayUtils.obtainAttributes(resources, theme, set, androidx.core.R.styleable.GradientColor)
            val startX: Float
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null) {
                startX = array.getFloat(8, 0.0f)
            } else {
                startX = 0.0f
            }
            val startY = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null)
                array.getFloat(9, 0.0f) else 0.0f
            val endX: Float
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null) {
                endX = array.getFloat(10, 0.0f)
            } else {
                endX = 0.0f
            }
            val endY = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null)
                array.getFloat(11, 0.0f) else 0.0f
            val centerX: Float
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null) {
                centerX = array.getFloat(3, 0.0f)
            } else {
                centerX = 0.0f
            }
            val centerY: Float
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null) {
                centerY = array.getFloat(4, 0.0f)
            } else {
                centerY = 0.0f
            }
            val gradientType: Int
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null) {
                gradientType = array.getInt(2, 0)
            } else {
                gradientType = 0
            }
            val startColor: Int
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null) {
                startColor = array.getColor(0, 0)
            } else {
                startColor = 0
            }
            // Records whether centerColor was given at all, because a center color of 0 is a valid
            // value and cannot signal absence.
            val hasCenterColor =
                xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null
            val centerColor = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null)
                array.getColor(7, 0) else 0
            val endColor: Int
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null) {
                endColor = array.getColor(1, 0)
            } else {
                endColor = 0
            }
            val tileMode: Int
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null) {
                tileMode = array.getInt(6, 0)
            } else {
                tileMode = 0
            }
            val radius = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null)
                array.getFloat(5, 0.0f) else 0.0f
            array.recycle()
            // Items are expected one level below the gradient tag; start tags deeper than that are
            // ignored.
            val itemDepth = xml.depth + 1
            val offsets = ArrayList<Float>(20)
            val colors = ArrayList<Int>(20)
            while (true) {
                val event = xml.next()
                if (event == 1) {
                    break
                }
                val depth = xml.depth
                // An end tag shallower than the item level closes the gradient element and ends
                // the scan.
                if (depth < itemDepth && event == 3) {
                    break
                }
                if (event == 2 && depth <= itemDepth && xml.name == "item") {
                    val item: TypedArray =
                        TypedArrayUtils.obtainAttributes(resources, theme, set, androidx.core.R.styleable.GradientColorItem)
                    val hasColor = item.hasValue(0)
                    val hasOffset = item.hasValue(1)
                    // Every item must carry both color and offset; either one missing aborts
                    // inflation.
                    if (!hasColor || !hasOffset) {
                        throw XmlPullParserException(
                            xml.positionDescription
                                    + ": <item> tag requires a 'color' attribute and a 'offset' attribute!"
                        )
                    }
                    val itemColor = item.getColor(0, 0)
                    val itemOffset = item.getFloat(1, 0.0f)
                    item.recycle()
                    colors.add(Integer.valueOf(itemColor))
                    offsets.add(java.lang.Float.valueOf(itemOffset))
                }
            }
            // Without items the stops are the start, optional center and end colors, evenly spaced.
            val stopColors: IntArray
            val stopOffsets: FloatArray
            // For example, no items but a centerColor gives stops (start, center, end) at offsets
            // 0, 0.5 and 1.
            if (colors.size > 0) {
                stopColors = colors.toIntArray()
                stopOffsets = offsets.toFloatArray()
            } else if (hasCenterColor) {
                stopColors = intArrayOf(startColor, centerColor, endColor)
                stopOffsets = floatArrayOf(0.0f, 0.5f, 1.0f)
            } else {
                stopColors = intArrayOf(startColor, endColor)
                stopOffsets = floatArrayOf(0.0f, 1.0f)
            }
            val shader: Shader
            // Type 0 or any unknown value gives a linear gradient, 1 radial, 2 sweep. tileMode 1
            // repeats, 2 mirrors and anything else clamps; the sweep gradient takes no tile mode.
            if (gradientType != 1) {
                shader = if (gradientType != 2)
                    LinearGradient(
                        startX, startY, endX, endY, stopColors, stopOffsets,
                        if (tileMode != 1) (if (tileMode != 2) Shader.TileMode.CLAMP else Shader.TileMode.MIRROR)
                        else Shader.TileMode.REPEAT
                    )
                else SweepGradient(centerX, centerY, stopColors, stopOffsets)
            } else {
                // A radial gradient with a missing or non-positive radius is rejected instead of
                // being built.
                if (radius <= 0.0f) {
                    throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                }
                shader = RadialGradient(
                    centerX, centerY, radius, stopColors, stopOffsets,
                    if (tileMode != 1) (if (tileMode != 2) Shader.TileMode.CLAMP else Shader.TileMode.MIRROR)
                    else Shader.TileMode.REPEAT
                )
            }
            return PolyHolder(shader, null, 0, 8)
        }

        @JvmStatic
        fun fromText(text: String?): PolyHolder {
            return PolyHolder(null, 0, text, 15)
        }
    }

    /** Barrett reduction of every coefficient modulo 3329. */
    fun reduce() {
        // 20159 is 2^26/3329 rounded, so (20159*s) shr 26 approximates s/3329 and subtracting that
        // multiple of 3329 brings s near 0..3328. For example, s=3329 gives quotient 1 and result
        // 0, and s=6658 gives 2 and 0. The product fits in Int for every Short input.
        for (i in 0 until 256) {
            val coeffs = data as ShortArray
            val s = coeffs[i]
            coeffs[i] = (s - (((20159 * s) shr 26).toShort() * 3329).toShort()).toShort()
        }
    }

    /**
     * Unlinks node from this list and returns its value. Handles the head, tail and middle cases
     * separately so that both end pointers stay correct. The node must belong to this list. On an
     * empty list it returns null without touching node.
     */
    fun removeNode(node: ListNode): Any? {
        var size = this.count
        if (size == 0) {
            return null
        }
        val value = node.value
        val head = this.data as ListNode?
        if (node === head) {
            val next = node.next as ListNode?
            this.data = next
            // Removing the only node clears the tail too, so both ends become null.
            if (next == null) {
                this.extra = null
            } else {
                next.prev = null
            }
        } else {
            val tail = this.extra as ListNode?
            if (node === tail) {
                val prev = node.prev as ListNode
                this.extra = prev
                prev.next = null
            } else {
                val prev = node.prev as ListNode
                prev.next = node.next as ListNode?
                (node.next as ListNode).prev = prev
            }
        }
        size--
        this.count = size
        return value
    }

    /**
     * Shows screen in the container whose id is in count, tagged with its class name. When the
     * visible fragment's tag equals the top back-stack entry name, that entry is popped and the
     * new screen is pushed with the same naming, so it replaces the top entry. Otherwise the
     * screen replaces the content without a back-stack entry. commitAllowingStateLoss lets this
     * run even after state has been saved.
     */
    fun showScreen(screen: Fragment, spec: FragmentTransition) {
        val containerId = this.count
        val fragmentManager = this.data as FragmentManager
        val current: Fragment? = currentFragment()
        if (current != null) {
            val entryCount = fragmentManager.backStackEntryCount
            if (fragmentManager.backStackEntryCount > 0) {
                val index = entryCount - 1
                val entryName = fragmentManager.getBackStackEntryAt(index).name
                val tag = current.tag
                if (entryName != null && entryName == tag) {
                    // popBackStack also calls scheduleRefresh; the second call below cancels that
                    // posting and reposts it, so only one delayed refresh runs.
                    popBackStack(false)
                    scheduleRefresh()
                    val transaction = fragmentManager.beginTransaction()
                    spec.apply(transaction)
                    transaction.replace(containerId, screen, screen.javaClass.name)
                    transaction.addToBackStack(screen.javaClass.name)
                    transaction.commitAllowingStateLoss()
                    return
                }
            }
        }
        scheduleRefresh()
        val transaction = fragmentManager.beginTransaction()
        spec.apply(transaction)
        transaction.replace(containerId, screen, screen.javaClass.name)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Removes name and its id from both maps. Ids only grow through count, so the freed id is
     * never handed out again.
     */
    fun removeName(name: String?) {
        if (name != null && !name.isEmpty()) {
            val id = (data as HashMap<Any?, Any?>).remove(name) as Int?
            if (id != null) {
                (extra as HashMap<Any?, Any?>).remove(id)
            }
        }
    }

    /**
     * Sets the value for name in parallel name/value arrays of which count entries are used. Names
     * match case-insensitively, so setting "Foo" and then "foo" replaces the value but keeps the
     * spelling "Foo". A new name is appended, doubling both arrays when full; for example, 4 used
     * slots in arrays of 4 become arrays of 8. Doubling needs arrays that start with a non-zero
     * length.
     */
    fun setValue(name: String, value: NamedValue?) {
        var i = 0
        var index = 0
        var size: Int
        while (true) {
            size = this.count
            if (index >= size) {
                break
            }
            if ((this.data as Array<String>)[index].equals(name, ignoreCase = true)) {
                (extra as Array<NamedValue?>)[index] = value
                return
            }
            index++
        }
        if (size == (this.data as Array<String?>).size) {
            val newSize = size * 2
            val names = arrayOfNulls<String>(newSize)
            val values = arrayOfNulls<NamedValue>(newSize)
            while (i < this.count) {
                names[i] = (this.data as Array<String?>)[i]
                values[i] = (extra as Array<NamedValue?>)[i]
                i++
            }
            this.data = names
            extra = values
        }
        val names = this.data as Array<String?>
        val last = this.count
        names[last] = name
        (extra as Array<NamedValue?>)[last] = value
        this.count = last + 1
    }

    @Synchronized
    fun remember(value: BigInteger) {
        (data as WeakHashMap<Any?, Any?>).put(value, java.lang.Boolean.TRUE)
        val recent = this.extra as Array<BigInteger?>
        val index = this.count
        recent[index] = value
        this.count = (index + 1) % recent.size
    }

    /**
     * Appends value in a new node. On an empty list the node becomes both head and tail; otherwise
     * it is linked after the old tail.
     */
    fun addLast(value: Any?) {
        val tail = this.extra as ListNode?
        val node = ListNode(22, false)
        node.next = null
        node.prev = null
        node.value = value
        var size = this.count
        if (size == 0) {
            data = node
            this.extra = node
        } else {
            node.prev = tail
            tail!!.next = node
            this.extra = node
        }
        size++
        this.count = size
    }

    /** Runs [runnable] with the fragment manager's saved/stopped flags temporarily cleared. */
    fun runIgnoringState(runnable: Runnable) {
        // Only when the manager reports saved state are the two flag fields read, cleared, and
        // restored after the runnable. Either field may be null and is then skipped. An
        // IllegalAccessException falls back to running the runnable directly.
        val fragmentManager = this.data as FragmentManager
        if (fragmentManager.isStateSaved) {
            try {
                val stateSavedField: Field? = FragmentFieldAccess.fragmentFieldI
                var wasStopped = false
                val wasSaved = if (stateSavedField == null) false else (stateSavedField.get(fragmentManager) as Boolean)
                val stoppedField: Field? = FragmentFieldAccess.fragmentFieldJ
                if (stoppedField != null) {
                    wasStopped = stoppedField.get(fragmentManager) as Boolean
                }
                if (stateSavedField != null) {
                    stateSavedField.set(fragmentManager, java.lang.Boolean.FALSE)
                }
                if (stoppedField != null) {
                    stoppedField.set(fragmentManager, java.lang.Boolean.FALSE)
                }
                runnable.run()
                if (stateSavedField != null) {
                    stateSavedField.set(fragmentManager, wasSaved)
                }
                if (stoppedField != null) {
                    stoppedField.set(fragmentManager, wasStopped)
                }
                return
            } catch (e: IllegalAccessException) {
                runnable.run()
                return
            }
        }
        runnable.run()
    }

    /**
     * Applies the stored style override to the stored text block; session must be a
     * PdfEditorEngine. The engine lock covers both the font load and the edit, and the font for
     * the override's font index is loaded before the edit is applied. Returns whatever the edit
     * call reports.
     */
    override fun matches(session: PageBlocks): Boolean {
        val block = this.data as TextBlock
        val override = this.extra as TextStyle
        val style = this.count
        val editor = session as PdfEditorEngine
        synchronized(editor.lock) {
            editor.loadFamilyFont(override.fontIndex)
            return editor.applyTextBlockEdit(block, "setInsertStyleOverride", PageEditAction(style, override, 2))
        }
    }

    /**
     * Fails with a recorded duplicate before building. The check is repeated after create, which
     * is handed this holder, so a DuplicateEntry stored in extra during that call is also raised.
     * The map is built from the first count key/value pairs in data.
     */
    fun build(): ArrayBackedMap {
        val duplicate = this.extra as DuplicateEntry?
        if (duplicate != null) {
            throw duplicate.toException()
        }
        val map = ArrayBackedMap.create(count, data as Array<Any?>, this)
        val duplicate1 = this.extra as DuplicateEntry?
        if (duplicate1 != null) {
            throw duplicate1.toException()
        }
        return map
    }

    /**
     * Returns the fragment currently in the container whose id is in count, or null when the
     * container is empty.
     */
    fun currentFragment(): Fragment? {
        return (data as FragmentManager).findFragmentById(count)
    }

    /** Samples centered-binomial noise coefficients from the seed extended with [nonce]. */
    fun sampleNoise(nonce: Byte, seed: ByteArray) {
        // The digest output is eta*64 bytes: 128 for eta 2, 192 for eta 3. The input is seed
        // followed by the single nonce byte, so every nonce gives a different output from the same
        // seed.
        val eta = this.count
        val length = eta * 256 / 4
        val buffer = ByteArray(length)
        val symmetric = this.extra as AppHelper
        val inputLength = seed.size + 1
        val input = ByteArray(inputLength)
        System.arraycopy(seed, 0, input, 0, seed.size)
        input[seed.size] = nonce
        val digest = symmetric.digest as Xof
        digest.update(input, 0, inputLength)
        digest.doFinal(buffer, 0, length)
        // Any eta other than 3 is handled by the 2-bit layout, which reads exactly 128 bytes: 32
        // words of 4 bytes, each giving 8 coefficients.
        if (eta != 3) {
            for (group in 0 until 32) {
                val offset = group * 4
                val word = (buffer[offset].toInt() and 0xff).toLong() or
                        ((buffer[offset + 1].toInt() and 0xff).toLong() shl 8) or
                        ((buffer[offset + 2].toInt() and 0xff).toLong() shl 16) or
                        ((buffer[offset + 3].toInt() and 0xff).toLong() shl 24)
                // Each 2-bit field now holds the number of set bits in that field. Coefficient j
                // is field 4j minus field 4j+2 (shift+eta with eta 2), so it lies in -2..2. For
                // example, low bits 1,1,0,1 give fields 2 and 1, so the coefficient is 1.
                val sums = (word and 0x55555555L) + ((word shr 1) and 0x55555555L)
                for (j in 0 until 8) {
                    val shift = j * 4
                    (this.data as ShortArray)[group * 8 + j] = (((sums shr shift) and 3L).toInt().toShort()
                            - ((sums shr (shift + eta)) and 3L).toInt().toShort()).toShort()
                }
            }
        } else {
            // eta 3: 64 groups of 3 bytes give 24 bits each, split into four 6-bit chunks. Each
            // chunk yields one coefficient.
            for (group in 0 until 64) {
                val offset = group * 3
                val word = (buffer[offset].toInt() and 0xff).toLong() or
                        ((buffer[offset + 1].toInt() and 0xff).toLong() shl 8) or
                        ((buffer[offset + 2].toInt() and 0xff).toLong() shl 16)
                // 0x249249 selects bit 0 of every 3-bit field, so after the three shifted adds
                // each field counts its set bits (0..3). Each coefficient is the low field minus
                // the high field of a chunk, so it lies in -3..3.
                val sums = (word and 0x249249L) + ((word shr 1) and 0x249249L) + ((word shr 2) and 0x249249L)
                for (j in 0 until 4) {
                    val shift = j * 6
                    (this.data as ShortArray)[group * 4 + j] = (((sums shr shift) and 7L).toInt().toShort()
                            - ((sums shr (shift + 3)) and 7L).toInt().toShort()).toShort()
                }
            }
        }
    }

    /**
     * Builds a path from the stack of count+1 elements in data, using the matching index in extra.
     * A list descriptor adds [index] unless the index is -1. Any other descriptor adds
     * .elementName when the index is non-negative. A non-descriptor element is treated as a map
     * key and printed as ['key'], except the tombstone marker, which is skipped. For example, a
     * class at index 1 named items and a list at index 2 give $.items[2].
     */
    fun getPath(): String {
        val builder = StringBuilder("\$")
        val depth = count + 1
        for (i in 0 until depth) {
            val element = (data as Array<Any?>)[i]
            if (element is SerialDescriptor) {
                if (element.kind == StructureKind.LIST) {
                    if ((extra as IntArray)[i] != -1) {
                        builder.append("[")
                        builder.append((extra as IntArray)[i])
                        builder.append("]")
                    }
                } else {
                    val index = (extra as IntArray)[i]
                    if (index >= 0) {
                        builder.append(".")
                        builder.append(element.getElementName(index))
                    }
                }
            } else if (element !== JsonPathMarker.TOMBSTONE) {
                builder.append("['")
                builder.append(element)
                builder.append("']")
            }
        }
        return builder.toString()
    }

    /**
     * Returns the id for name, assigning the next count value on first sight and recording it in
     * both maps. Null or empty names always get 0. For example, in a fresh holder idFor("a") is 1,
     * idFor("b") is 2 and idFor("a") is 1 again.
     */
    fun idFor(name: String?): Int {
        val ids = this.data as HashMap<Any?, Any?>
        if (name != null && !name.isEmpty()) {
            val id = ids.get(name) as Int?
            if (id != null) {
                return id
            }
            val next = this.count
            this.count = next + 1
            ids.put(name, next)
            (extra as HashMap<Any?, Any?>).put(next, name)
            return next
        }
        return 0
    }

    @Throws(IOException::class)
    fun parseObject(tag: Int): ASN1Encodable {
        // The tag byte has already been read: it is put back in front of the stream, and the
        // object is parsed within the same limit.
        val input = SequenceInputStream(ByteArrayInputStream(byteArrayOf(tag.toByte())), this.data as InputStream)
        // count is passed to the parser as its limit, and toByte keeps only the low 8 bits of tag.
        return ASN1StreamParser(input, this.count).readObject()
    }

    /**
     * True only for a holder without a shader whose color state list is stateful; gradient holders
     * always report false.
     */
    fun hasStatefulColor(): Boolean {
        if (this.data as Shader? == null) {
            val colors = this.extra as ColorStateList?
            if (colors != null && colors.isStateful) {
                return true
            }
        }
        return false
    }

    /**
     * Type 6 reports to the chat callback and every other type to the dialog session, each
     * receiving the exception message as text.
     */
    override fun onFailure(call: Call<Any>, e: Throwable) {
        when (type) {
            6 -> (data as ChatCallback).onError(e.message.toString())
            else -> (data as DialogSession).showError(e.message.toString())
        }
    }

    /**
     * Handles a task-status response. Status 2 delivers the result. Status 0 or 1 means the task
     * is still running, so the request is issued again after a delay with the same request id. Any
     * other status, including null, reports the error text. A 200 response whose data is null
     * reports nothing. Handler() binds to the calling thread's Looper, so the retry runs on that
     * thread.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (type) {
            6 -> {
                val requestId = this.count
                val callback = this.data as ChatCallback
                // Non-200 codes and empty bodies fall through to the error branch, which includes
                // the error body when there is one.
                if (response.code() == 200 && response.body() != null) {
                    val body = response.body()!!
                    val result: Data? = (body as ChatResult).data
                    if (result != null) {
                        val context = this.extra as Context
                        val status = result.status
                        if (status == null || status != 2) {
                            if ((status == null || status != 1) && (status == null || status != 0)) {
                                callback.onError(result.error.toString())
                            } else {
                                // The chat role resubmits after 1000 ms, while the other role
                                // fetches the result after 500 ms.
                                Handler().postDelayed(
                                    Runnable { ApiRequests.submitTask(context, requestId, callback) },
                                    1000L
                                )
                            }
                        } else {
                            callback.onSuccess(response.body())
                        }
                    }
                } else {
                    val errorBody: ResponseBody? = response.errorBody()
                    val code = response.code()
                    if (errorBody == null) {
                        callback.onError("$code null")
                    } else {
                        callback.onError(requestId.toString() + " " + code + " " + errorBody.string())
                    }
                }
                return
            }
            else -> {
                val session = this.data as DialogSession
                if (response.code() == 200 && response.body() != null) {
                    val body = response.body()!!
                    val result: ResultData? = (body as ResponseResult).data
                    if (result != null) {
                        val context = this.extra as Context
                        val requestId = this.count
                        val status = result.status
                        if (status == null || status != 2) {
                            val status1 = result.status
                            if (status1 == null || status1 != 1) {
                                val status2 = result.status
                                if (status2 == null || status2 != 0) {
                                    session.showError(result.error.toString())
                                    return
                                }
                            }
                            Handler().postDelayed(
                                Runnable { ApiRequests.fetchTaskResult(requestId, context, session) },
                                500L
                            )
                        } else if (result.response == null) {
                            session.showError("Response return null")
                        } else {
                            session.onSuccess(result.response)
                        }
                    }
                } else {
                    val errorBody: ResponseBody? = response.errorBody()
                    val code = response.code()
                    if (errorBody == null) {
                        session.showError("$code null")
                    } else {
                        session.showError(code.toString() + " " + errorBody.string())
                    }
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    fun toPathValue(tagClass: Int, tagNo: Int): ASN1TaggedObject {
        val vector = readAll()
        val size = vector.size()
        if (size == 1) {
            val item = vector.get(0)
            return DLTaggedObject(true, tagClass, tagNo, item)
        }
        val sequence = if (size < 1) DLSequence() else DLSequence(vector)
        return DLTaggedObject(false, tagClass, tagNo, sequence)
    }

    /**
     * Read-only form of idFor: returns 0 for null, empty or unknown names and never assigns a new
     * id.
     */
    fun lookupId(name: String?): Int {
        if (name != null && !name.isEmpty()) {
            val id = (data as HashMap<Any?, Any?>).get(name) as Int?
            if (id != null) {
                return id
            }
        }
        return 0
    }

    /**
     * Debounces refreshes: the task is created once and reused, any pending run is removed, and it
     * is posted 200 ms ahead. Calls closer together than 200 ms therefore push the refresh back,
     * so only one runs.
     */
    fun scheduleRefresh() {
        val controller = (extra as ValueHolder).value as ScreenController
        if (controller.refreshTask == null) {
            controller.refreshTask = ControllerTask(controller, 28)
        }
        val task = controller.refreshTask
        controller.handler.removeCallbacks(task)
        val task1 = controller.refreshTask
        controller.handler.postDelayed(task1, 200L)
    }

    /**
     * Accepted edits need nothing. On rejection the list type saved in count is written back to
     * the block, the view is redrawn and the refresher runs. A toast appears only when the message
     * mentions a list marker.
     */
    override fun onBlockUpdated(block: TextBlock, message: String?, accepted: Boolean) {
        val editorView = this.extra as GeometryPresenter
        if (!accepted) {
            (data as TextBlock).listType = count
            (editorView.view as android.view.View).invalidate()
            (editorView.refresher as RefreshRunnable).run()
            if (message != null && message.contains("list marker")) {
                Toast.makeText((editorView.view as android.view.View).context, R.string.chrome_text_list_marker_rejected, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun toString(): String {
        when (type) {
            // Annotation role 0 prints the name, the annotation type from count and the rectangle,
            // which may be null.
            0 -> return "PdfAnnotInfo{nm='" + (this.data as String) + "', type=" + count + ", " + (extra as RectF?) + "}"
            5 -> return getPath()
            11 -> {
                val buffer = StringBuffer("[")
                var i = 0
                while (true) {
                    val coeffs = this.data as ShortArray
                    if (i >= coeffs.size) {
                        return buffer.append("]").toString()
                    }
                    buffer.append(coeffs[i])
                    if (i != (this.data as ShortArray).size - 1) {
                        buffer.append(", ")
                    }
                    i++
                }
            }
            12 -> {
                // count*6 is only an initial capacity estimate; the buffer grows as needed.
                val buffer = StringBuffer(count * 6)
                buffer.append("[")
                var node = this.data as ListNode?
                if (node != null) {
                    buffer.append(node.value)
                    node = node.next as ListNode?
                }
                while (node != null) {
                    buffer.append(", ")
                    buffer.append(node.value)
                    node = node.next as ListNode?
                }
                return buffer.append("]").toString()
            }
            19 -> return this.data as String
            else -> return super.toString()
        }
    }

    /**
     * Schedules a refresh and then pops through runIgnoringState, so popping still works after
     * state has been saved. immediate pops synchronously; otherwise the pop is queued.
     */
    fun popBackStack(immediate: Boolean) {
        scheduleRefresh()
        runIgnoringState(Runnable { if (immediate) (data as FragmentManager).popBackStackImmediate() else (data as FragmentManager).popBackStack() })
    }

    /**
     * Prepends value in a new node. On an empty list the node becomes both head and tail;
     * otherwise it is linked before the old head.
     */
    fun addFirst(value: Any?) {
        val head = this.data as ListNode?
        val node = ListNode(22, false)
        node.next = null
        node.prev = null
        node.value = value
        var size = this.count
        if (size == 0) {
            this.data = node
            this.extra = node
        } else {
            node.next = head
            head!!.prev = node
            this.data = node
        }
        size++
        this.count = size
    }

    /**
     * Appends one key/value pair at slots 2*count and 2*count+1, growing the array first if it is
     * too short. For example, with count 3 the pair needs 8 slots and lands in 6 and 7. Null
     * checks run after growth and before anything is written, so a rejected pair leaves count
     * unchanged. Duplicate keys are not checked here.
     */
    fun put(key: Any?, value: Any?) {
        val required = (this.count + 1) * 2
        val entries = this.data as Array<Any?>
        if (required > entries.size) {
            this.data = Arrays.copyOf(entries, EditorViewHelpers.growCapacity(entries.size, required))
        }
        EntryChecks.checkEntryNotNull(key, value)
        val entries1 = this.data as Array<Any?>
        val size = this.count
        val index = size * 2
        entries1[index] = key
        entries1[index + 1] = value
        this.count = size + 1
    }

    fun putAll(entries: Collection<*>) {
        // Grows the array once for all incoming entries, so the put calls below do not each
        // reallocate. Every element must be a Map.Entry.
        if (entries is Collection<*>) {
            val size = this.count
            val required = (entries.size + size) * 2
            val array = this.data as Array<Any?>
            if (required > array.size) {
                this.data = Arrays.copyOf(array, EditorViewHelpers.growCapacity(array.size, required))
            }
        }
        for (entry in entries as Collection<Map.Entry<*, *>>) {
            put(entry.key, entry.value)
        }
    }

    /**
     * Each byte read here is a tag, which parseObject pushes back before parsing. A stream that is
     * empty at the start yields an empty vector.
     */
    @Throws(IOException::class)
    fun readAll(): ASN1EncodableVector {
        val input: InputStream = this.data as InputStream
        var read = input.read()
        if (read < 0) {
            return ASN1EncodableVector(0)
        }
        val vector = ASN1EncodableVector()
        do {
            val item = parseObject(read)
            // Lazily parsed objects are loaded in full before the next read, because that read
            // moves the shared stream past their content.
            vector.add(if (item is InMemoryRepresentable) item.getLoadedObject() else item.toASN1Primitive())
            read = input.read()
        } while (read >= 0)
        return vector
    }

    /**
     * Renames id only when the name is non-empty, the id is known and the new name is free or
     * already belongs to this id. For example, with a→1 and b→2, rename(1,"b") fails,
     * rename(1,"c") gives c→1, and rename(1,"a") succeeds without changing anything. The old name
     * is removed before the new one is put, so both maps stay one-to-one.
     */
    fun rename(id: Int, name: String?): Boolean {
        val names = this.extra as HashMap<Any?, Any?>
        val ids = this.data as HashMap<Any?, Any?>
        if (name != null && !name.isEmpty()) {
            val oldName = names.get(id) as String?
            if (oldName != null) {
                val existing = ids.get(name) as Int?
                if (existing == null || existing == id) {
                    ids.remove(oldName)
                    ids.put(name, id)
                    names.put(id, name)
                    return true
                }
            }
        }
        return false
    }
}
