/*
 * Wraps one untyped payload in `data` plus two integers, `count` and `length`, whose meaning is
 * set by the constructor that built the instance. Each method casts `data` to the type it needs,
 * so it must only be called on an instance built with that payload. The uses are: a grid of bytes;
 * a vector of 256-coefficient polynomials that is transformed and packed into 12-bit bytes; a dots
 * indicator whose scroll animation keeps the last selected and next dot in `count` and `length`; a
 * text reader with an optional timeout and line limit; window-inset padding; a checkbox-state
 * check on a form widget; and a copied value. The companion parses an expression and binds its
 * single variable in a variable table.
 */
package app.dots

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.datastore.preferences.protobuf.AppStatics
import app.annotation.BooleanTask
import app.annotation.FormWidgetManager
import app.collection.ObjectList
import app.control.ControlException
import ntt.Ntt
import app.dispatch.EzTaskHost
import app.expression.Expression
import app.expression.ExpressionParseException
import app.expression.VariableTable
import app.feature.AiFeatureHelper
import app.holder.PolyHolder
import app.model.LabeledPair
import holders.ValueHolder
import androidx.constraintlayout.widget.ConstraintSet
import lattice.LatticeEngine
import androidx.constraintlayout.widget.R.styleable as Styleables
import com.itextpdf.text.pdf.a_2
import com.tbuonomo.viewpagerdotsindicator.DotsGradientDrawable
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.math.abs

/**
 * `kind` records which constructor ran, but only toString looks at it, so the other methods rely
 * on the caller pairing them with the right payload.
 */
class DotsState : BooleanTask, OnApplyWindowInsetsListener {

  /**
   * Leaves `data` null and `count` and `length` at 0.
   */
  constructor(kind: Int) {
    this.kind = kind
  }

  /**
   * Sets both integers to -1, which readText takes as "no timeout" and "all lines", and
   * onPageScrolled takes as "no previous scroll".
   */
  constructor(value: Any?, kind: Int) {
    this.kind = kind
    data = value
    count = -1
    length = -1
  }

  /**
   * run uses `count` and `length` as the two keys for the widget lookup.
   */
  constructor(host: EzTaskHost, count: Int, length: Int) {
    kind = 1
    data = host
    this.count = count
    this.length = length
  }

  /**
   * onApplyWindowInsets uses `count` as the base height (a negative value leaves the height alone)
   * and `length` as the base top padding.
   */
  constructor(view: View, count: Int, length: Int) {
    kind = 2
    this.count = count
    data = view
    this.length = length
  }

  /**
   * Attribute index 0 becomes `count` and index 1 becomes `length`, with the current field values
   * as fallbacks (0 and -1). If index 1 names a layout resource, that layout is inflated and
   * cloned into a new ConstraintSet.
   */
  constructor(context: Context, parser: XmlResourceParser) {
    kind = 3
    data = ArrayList<Any?>()
    length = -1
    val attributeSet = Xml.asAttributeSet(parser)
    val typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleables.State)
    val indexCount = typedArrayObtainStyledAttributes.indexCount
    for (i2 in 0 until indexCount) {
      val index = typedArrayObtainStyledAttributes.getIndex(i2)
      if (index == 0) {
        count = typedArrayObtainStyledAttributes.getResourceId(index, count)
      } else if (index == 1) {
        val resourceId = typedArrayObtainStyledAttributes.getResourceId(index, length)
        length = resourceId
        val resourceName = context.getResources().getResourceTypeName(resourceId)
        context.getResources().getResourceName(resourceId)
        if ("layout" == resourceName) {
          ConstraintSet().clone(LayoutInflater.from(context).inflate(resourceId, null) as ConstraintLayout)
        }
      }
    }
    typedArrayObtainStyledAttributes.recycle()
  }

  /**
   * Only copyFrom reads this holder, and it needs both instances to be built this way.
   */
  constructor() {
    kind = 4
    data = ValueHolder()
  }

  /**
   * `length` rows of `count` bytes each, so the accessors index as [row=idx][column=i].
   */
  constructor(count: Int, length: Int) {
    kind = 5
    data = Array(length) { ByteArray(count) }
    this.count = count
    this.length = length
  }

  /**
   * One holder per polynomial; `length` is the output size that toBytes allocates.
   */
  constructor(params: LatticeEngine) {
    kind = 7
    count = params.polyCount
    length = params.vectorBytes
    data = Array(count) { PolyHolder(engine = params) }
  }

  override fun toString(): String = when (kind) {

    5 -> {

      val array      = data as Array<ByteArray>
      // Each cell writes two characters, so twice the cell count is enough room for the cells.
      val stringData = StringBuilder (2 * length * count + 2)

      for (i in 0 until length) {

        val bit = array[i]

        for (j in 0 until count) {

          // 0 and 1 print as digits and any other value prints as blanks, so columns stay aligned;
          // the row [1,0,5] prints " 1 0  ".
          when (bit[j]) {

            ( 0).toByte() -> stringData.append(" 0")
            ( 1).toByte() -> stringData.append(" 1")
            else -> stringData.append("  ")
          }
        }

        stringData.append('\n')
      }

      stringData.toString()
    }

    7 -> {

      // Prints the `count` polynomials as "[a, b, c]".
      val polyArr = data as Array<PolyHolder>
      val len     = count
      val sss     = StringBuffer("[")

      for (i in 0 until len) {

        sss.append (polyArr[i].toString())
        if (i != len - 1) sss.append(", ")
      }

      sss.append("]")
      sss.toString ()
    }

    else -> super.toString()
  }

  /**
   * `data` must be a String or null, or the cast throws.
   */
  fun toLabeledPair(): LabeledPair {

    val pair = LabeledPair()
    pair.first = count
    pair.second = length
    pair.label = data as String?
    return pair
  }

  /**
   * Only the low 8 bits are kept, so 300 is stored as 44.
   */
  fun setByte(i: Int, idx: Int, value: Int) {

    val array = data as Array<ByteArray>
    array [idx][i] = value.toByte()
  }

  /**
   * Stores 1 or 0, which toString shows as digits.
   */
  fun setBit(i: Int, idx: Int, value: Boolean) {

    val array = data as Array<ByteArray>
    array [idx][i] = ( if (value) 1 else 0 ).toByte()
  }

  fun getByte(i: Int, idx: Int): Byte {

    val array = data as Array<ByteArray>
    return array [idx][i]
  }

  /**
   * Reads the array as (a, b) pairs, and each pair adds |a-b|+1, the size of the inclusive range
   * between them. [2,5,7,7] gives 4+1=5, and an empty array gives 0.
   */
  fun countCells(): Int {

    val intArray = data as IntArray

    var i = 0
    var i2 = 0
    while (i < intArray.size) {

      val i3 = intArray[i]
      var abs = abs(i3 - intArray[i + 1])
      i = i + 2
      i2 = i2 + abs + 1
    }
    return i2
  }

  /**
   * Adds the offset to the page to get a fractional position: position 1 with offset 0.25 gives
   * 1.25, so the selected dot is 1, the next is 2, and the blend is 0.25.
   */
  fun onPageScrolled(positionOffset: Float, position: Int) {

    var offsetPosition = position + positionOffset
    val dotsIndicator = data as DotsIndicator
    val lastIndex = (dotsIndicator.dots.size - 1).toFloat()
    // At exactly the last dot, the position is nudged down so there is still a pair to animate:
    // with 3 dots, 2.0 becomes 1.9999, giving selected 1 and next 2.
    if (offsetPosition == lastIndex) {
      offsetPosition = lastIndex - 0.0001f
    }
    val selectedPosition = offsetPosition.toInt()
    val nextPosition = selectedPosition + 1
    // Does nothing when the next dot would lie past the last one.
    if (!(nextPosition > lastIndex) && selectedPosition >= 0) {

      val selectedOffset = offsetPosition % 1f
      val argbEvaluator = dotsIndicator.argbEvaluator
      val dots = dotsIndicator.dots

      val selectedDot: View = dots[selectedPosition]
      // The selected dot's width comes from a_2.mapCoordinate, fed the blend, the extra width
      // (factor−1)×size and the base size.
      AiFeatureHelper.setWidth(
        a_2.mapCoordinate(1f, selectedOffset, (dotsIndicator.dotsWidthFactor - 1f) * dotsIndicator.dotsSize, dotsIndicator.dotsSize).toInt(),
        selectedDot
      )

      if (nextPosition >= 0 && nextPosition < dots.size) {

        val nextDot: View = dots[nextPosition]
        // The next dot grows linearly with the blend: size 16, factor 2.5 and blend 0.5 give
        // 16+24×0.5=28.
        AiFeatureHelper.setWidth(
          ((dotsIndicator.dotsWidthFactor - 1f) * dotsIndicator.dotsSize * selectedOffset + dotsIndicator.dotsSize).toInt(),
          nextDot
        )

        val selectedDrawable = selectedDot.background as DotsGradientDrawable
        val nextDrawable = nextDot.background as DotsGradientDrawable

        // Colors are blended only when the two colors differ: the next dot fades toward the
        // selected color and the selected dot fades away from it.
        if (dotsIndicator.selectedDotColor != dotsIndicator.dotsColor) {

          val selectedColor = argbEvaluator.evaluate(selectedOffset, dotsIndicator.selectedDotColor, dotsIndicator.dotsColor) as Int
          val nextColor = argbEvaluator.evaluate(selectedOffset, dotsIndicator.dotsColor, dotsIndicator.selectedDotColor) as Int
          nextDrawable.setColor(nextColor)

          if (dotsIndicator.progressMode) {
            // Throws if no pager is attached.
            val pager = dotsIndicator.pager!!
            // In progress mode, dots up to the current page keep the selected color
            if (selectedPosition <= pager.currentItem) {
              selectedDrawable.setColor(dotsIndicator.selectedDotColor)
            } else {
              selectedDrawable.setColor(selectedColor)
            }
          } else {
            selectedDrawable.setColor(selectedColor)
          }
        }
      }

      dotsIndicator.invalidate()

      // Reset the dots that were left behind since the previous scroll
      val lastLeftPosition = count
      // -1 means there is no earlier scroll to clean up after.
      if (lastLeftPosition != -1) {
        // When the scroll moved forward, every dot from the old selected position up to, but not
        // including, the new one goes back to its base width and color: from 0 to 2, dots 0 and 1
        // are reset.
        if (selectedPosition > lastLeftPosition) {
          for (i in lastLeftPosition until selectedPosition) {
            resetPosition(i)
          }
        }
        val lastRightPosition = length
        // When the scroll moved back past the old next dot, that dot and everything from
        // selected+2 through it is reset: an old next of 3 with a new next of 1 resets 3, then 2
        // and 3.
        if (nextPosition < lastRightPosition) {
          resetPosition(lastRightPosition)
          for (i in (selectedPosition + 2)..length) {
            resetPosition(i)
          }
        }
      }

      // Stored so the next call can tell what was left behind.
      count = selectedPosition
      length = nextPosition
    }
  }

  /**
   * Puts the dot back to its square base width and lets the indicator recompute its color.
   */
  fun resetPosition(position: Int) {

    val dotsIndicator = data as DotsIndicator
    val dot: View = dotsIndicator.dots[position]
    AiFeatureHelper.setWidth(dotsIndicator.dotsSize.toInt(), dot)
    dotsIndicator.refreshDotColor(position)
  }

  /**
   * `length` is a timeout in milliseconds (-1 reads to the end as UTF-8), and `count` limits how
   * many lines are returned (-1 returns them all).
   */
  fun readText(): String {

    val inputStream = data as InputStream

    val str: String
    if (length == -1) {
      str = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { it.readText() }
    } else {
      // Reads until the end of the stream or until the timeout (in milliseconds) has elapsed
      val deadline = System.currentTimeMillis() + length
      str = inputStream.use { input ->
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (true) {
          var bytesRead = 0
          var ended = false
          // Asks only for as many bytes as available() reports, so a read need not block; with
          // nothing available it requests zero bytes and keeps looping until the deadline.
          while (System.currentTimeMillis() < deadline && bytesRead < 8192) {
            val read = input.read(buffer, bytesRead, Math.min(input.available(), 8192 - bytesRead))
            if (read == -1) {
              ended = true
              break
            }
            bytesRead += read
          }
          // Each pass copies whatever reached the buffer before the buffer fills, the stream ends
          // or the deadline passes.
          output.write(buffer, 0, bytesRead)
          if (ended || System.currentTimeMillis() >= deadline) {
            break
          }
        }
        // This path decodes with the platform default charset, not with UTF-8.
        output.toString()
      }
    }

    if (count == -1)
      return str

    // Accepts both \n and \r\n. take returns every line when there are fewer than `count`, and a
    // `count` of 0 yields an empty string.
    val lines = str.split(Regex("\\r?\\n"))

    return lines.take(count).joinToString(separator = "\n")
  }

  /**
   * Adds the top inset to the stored base height and padding rather than to the current ones, so
   * repeated calls never add up: 56, 8 and an inset of 24 give a height of 80 and a top padding of
   * 32.
   */
  override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {

    val view2 = data as View

    // Takes the top of the insets for type mask 7.
    val rep = insets.getInsets(7).top

    if (count >= 0) {

      val layoutParams = view2.layoutParams

      layoutParams.height = count + rep
      view2.setLayoutParams(layoutParams)
    }

    view2.setPadding(view2.paddingLeft, length + rep, view2.paddingRight, view2.paddingBottom)

    return insets
  }

  /**
   * Returns true only when the widget exists, is checkable and not read-only, and the stored
   * state, if non-negative, disagrees with `checked`. Unchecked with state 1 gives true; state 0
   * or a negative state gives false.
   */
  override fun run(): Boolean {

    val ezTaskHost = data as EzTaskHost
    val blockManager = ezTaskHost.primary as FormWidgetManager

    val count = count
    val length = length

    // The lookup and the state read both happen under the manager's lock.
    synchronized(blockManager.lock) {

      val annotationSlot = blockManager.findWidget(count, length)

      return if (
        annotationSlot == null ||
        annotationSlot.pageAnnotations.readOnly ||
        !annotationSlot.pageAnnotations.isCheckable
      ) false
      else {

        val pageAnnotations = annotationSlot.pageAnnotations
        val bl = pageAnnotations.checked

        val state = blockManager.pdf.lookupState(count, pageAnnotations.index)

        state >= 0 && ( (state != 0) != bl )
      }
    }
  }

  /**
   * For each of the `count` polynomials, runs butterfly layers with spans 128, 64, …, 2, taking
   * 1+2+…+64=127 zetas from index 1 onward, then reduces the result.
   */
  fun inverseTransform() {

    val polysArr = data as Array<PolyHolder>

    for (x in 0 until count) {

      val poly = polysArr[x]

      val coeffs = poly.data as ShortArray

      // Works on a copy and then swaps it in, so the old coefficient array is never changed.
      val result = ShortArray(256)

      System.arraycopy(coeffs, 0, result, 0, 256)

      var k = 1

      var len = 128

      while (len >= 2) {
        var start = 0
        while (start < 256) {
          val zeta = Ntt.zetas [k++]
          for (j in start until start + len) {
            val t = Ntt.montgomeryReduce(result[j + len] * zeta.toInt())
            result[j + len] = (result[j] - t).toShort()
            result[j] = (result[j] + t).toShort()
          }
          start += 2 * len
        }
        len = len shr 1
      }

      poly.data = result

      poly.reduce()
    }
  }

  /**
   * Each polynomial takes 384 bytes at offset x×384, so `length` must be at least count×384. The
   * first loop rewrites the coefficients in place.
   */
  fun toBytes(): ByteArray {

    val bytes = ByteArray(length)
    val polysArr = data as Array<PolyHolder>

    for (x in 0 until count) {

      val poly = polysArr[x]
      val packed = ByteArray(384)

      // Conditionally subtract q = 3329 from every coefficient
      for (i in 0 until 256) {
        val coeffs = poly.data as ShortArray
        val reduced = (coeffs[i] - 3329).toShort()
        // reduced shr 15 is all ones only when the value is negative, so 0xd01 (3329) is added
        // back: 3330 becomes 1, and 100 becomes −3229 and then 100.
        coeffs[i] = (reduced + (reduced.toInt() shr 15 and 0xd01)).toShort()
      }

      // Pack two 12-bit coefficients into three bytes
      for (i in 0 until 128) {
        val coeffs = poly.data as ShortArray
        val first = coeffs[i * 2].toInt()
        val second = coeffs[i * 2 + 1].toInt()
        packed[i * 3] = first.toByte()
        // With first 0xABC and second 0x123, the three bytes are 0xBC, 0x3A and 0x12.
        packed[i * 3 + 1] = (first shr 8 or (second shl 4)).toByte()
        packed[i * 3 + 2] = (second shr 4).toByte()
      }

      System.arraycopy(packed, 0, bytes, x * 384, 384)
    }

    return bytes
  }

  /**
   * Both instances must hold a ValueHolder; the value itself is assigned, not rebuilt.
   */
  fun copyFrom(other: DotsState) {

    count = other.count
    length = other.length
    (data as ValueHolder).value = (other.data as ValueHolder).value
  }

  companion object {

    @JvmStatic
    fun compileExpression(s: VariableTable, dy: Int, knotId: Int, oldKnotId: Int): Expression {
      val expression =
        try {
          val text: String? = "0:n-1".substring(knotId, oldKnotId)
          if (text == null) {
            throw ExpressionParseException("Expression string cannot be null.", -1)
          }
          if (text.length > 10000) {
            throw ExpressionParseException("Expression string is too long.", -1)
          }
          AppStatics.parseExpression(0, text)
        } catch (e: ExpressionParseException) {
          val error = ControlException()
          error.reason = "error parsing expression"
          error.start = knotId
          error.end = oldKnotId
          error.parseError = e
          throw error
        }
          ?: throw ControlException("control substring is empty", knotId, oldKnotId)

      // Collects the variables the expression uses; none returns it unchanged, and more than one
      // is rejected.
      val variables = ObjectList(1, false)

      Expression.collectVariables(expression, variables)
      val numParameters = variables.size

      val varNames = Array(numParameters) { variables.get(it) as String? }

      if (numParameters > 1) {
        throw ControlException("too many variables", knotId, oldKnotId)
      } else if (numParameters == 1) {

        val varName = varNames[0]
        val dx = dy.toDouble()
        val varName2 = s
        val caseSensitive = varName2.caseSensitive
        if (varName == null) {
          throw IllegalArgumentException("varName cannot be null")
        }
        val size2 = varName2.size

        // Matching follows the table's caseSensitive flag, and a match only overwrites that
        // variable's value with `dy`.
        for (i in 0 until size2) {
          val registeredName = (varName2.names as Array<String>)[i]
          if (caseSensitive) {
            if (registeredName == varName) {
              (varName2.values as DoubleArray)[i] = dx
              return expression
            }
          } else if (registeredName.equals(varName, ignoreCase = true)) {
            (varName2.values as DoubleArray)[i] = dx
            return expression
          }
        }

        // When the arrays are full, they are doubled (4 slots become 8) and the existing entries
        // are copied across.
        if (size2 == (varName2.names as Array<String?>).size) {
          val newSize = size2 * 2
          val tmpNames = arrayOfNulls<String>(newSize)
          val tmpValues = DoubleArray(newSize)
          for (i in 0 until s.size) {
            tmpNames[i] = (s.names as Array<String?>)[i]
            tmpValues[i] = (s.values as DoubleArray)[i]
          }
          varName2.names = tmpNames
          varName2.values = tmpValues
        }

        (varName2.names as Array<String?>)[size2] = varName
        (varName2.values as DoubleArray)[size2] = dx
        varName2.size = size2 + 1

        return expression
      }

      return expression
    }
  }

  /**
   * Set once by each constructor: 1, 2, 3, 4, 5 or 7, or whatever the caller passes.
   */
  val kind: Int

  @JvmField
  var data: Any? = null

  @JvmField
  var count = 0
  @JvmField
  var length = 0

}

// The pager listener above is the indicator's own, run from outside it: the indicator keeps these
// to itself. The dots are read from its views (its one LinearLayout holds a dot_layout per page,
// each with the ImageView R.id.dot, which addDot makes dotsSize high), and its ArgbEvaluator holds
// no state; the two settings that it exposes in no way are read through reflection.
private fun DotsIndicator.hiddenField(owner: Class<*>, name: String): Any? =
  owner.getDeclaredField(name).apply { isAccessible = true }.get(this)

/**
 * Rebuilt on every access from the first child row; the `!!` throws if a page view lacks the dot.
 */
private val DotsIndicator.dots: ArrayList<ImageView>
  get() = (getChildAt(0) as LinearLayout).let { row ->
    (0 until row.childCount).mapTo(ArrayList<ImageView>()) { row.getChildAt(it).findViewById<ImageView>(com.tbuonomo.viewpagerdotsindicator.R.id.dot)!! }
  }

/**
 * Reads the height of the first dot, so it throws when there are no dots.
 */
private val DotsIndicator.dotsSize: Float
  get() = dots[0].layoutParams.height.toFloat()

private val DotsIndicator.dotsWidthFactor: Float
  get() = hiddenField(DotsIndicator::class.java, "dotsWidthFactor") as Float

private val DotsIndicator.progressMode: Boolean
  get() = hiddenField(DotsIndicator::class.java, "progressMode") as Boolean

/**
 * Returns a new evaluator on every access.
 */
private val DotsIndicator.argbEvaluator: ArgbEvaluator
  get() = ArgbEvaluator()
