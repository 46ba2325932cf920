/*
 * Static helpers used across the app: view lookup, flattening error fields, color math, stream
 * copying, bitmap decoding and tinting, required Bundle reads, merging text boxes, building a
 * coroutine-backed DataStoreDelegate and building image inputs. The class is abstract and its
 * instance members have no bodies, so all the working code is in the companion object, exposed to
 * Java through @JvmStatic. Helpers call each other only in two places: mergeQuads relies on
 * toBounds, which uses isFiniteFloat, and recolorBitmap converts its floats with floatToColorByte.
 * The only shared state is the volatile enabled flag.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.LoadingDialogHelper
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import bridge.Bridge
import com.digitalturbine.ignite.authenticator.events.b
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbcr
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbnx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob as newJob
import kotlinx.coroutines.CoroutineScope as scopeOf
import datastore.ContextNoop
import datastore.DataStoreDelegate
import kotlin.collections.List
import kotlin.jvm.functions.Function1
import annotation.Quad
import image.ImageInput
import app.revenue.NativeLookup
import com.google.android.material.shape.ShapePath
import app.state.TaggedDispatcher
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.io.Serializable
import java.io.StringWriter
import java.nio.ByteBuffer
import java.util.Objects
import kotlin.math.max
import kotlin.math.min

abstract class ImageUtils {
	companion object {
		/**
		 * Volatile means a write from one thread is seen by reads on other threads. No code here
		 * reads the flag.
		 */
		@Volatile
		@JvmField
		public var enabled: Boolean = true

		/**
		 * asList wraps the given array rather than copying it, so later writes to the array show
		 * up in the returned list.
		 */
		@JvmStatic
		public fun <T : Enum<T>> enumEntries(entries: Array<T>): List<T> {
			return entries.asList()
		}

		/**
		 * Searches each child's subtree in child order and returns the first match. The view
		 * passed in is never matched itself, and a non-ViewGroup or a childless group gives null.
		 */
		@JvmStatic
		public fun findChildViewById(id: Int, view: View?): View? {
			if (view !is ViewGroup) {
				return null
			}

			val count = view.childCount
			for (i in 0 until count) {
				val child = view.getChildAt(i).findViewById<View>(id)
				if (child != null) {
					return child
				}
			}
			return null
		}

		/**
		 * Returns alternating keys and values, with 2 to 4 pairs, so the array length is 4, 6 or
		 * 8. The description value is null when the throwable has no message, and error_code is
		 * added only when a provider is passed.
		 */
		@JvmStatic
		public fun buildErrorFields(
			throwable: Throwable,
			errorCodeProvider: b?
		): Array<Any?> {
			val pairs = ArrayList<Pair<String, Any?>>(3)
			pairs.add(Pair("exception_name", throwable.javaClass.simpleName))
			pairs.add(Pair("description", throwable.message))
			val stackTrace = StringWriter()
			throwable.printStackTrace(PrintWriter(stackTrace))
			val stackTraceString = stackTrace.buffer.toString()
			if (!TextUtils.isEmpty(stackTraceString)) {
				pairs.add(Pair("stack_trace", stackTraceString))
			}
			if (errorCodeProvider != null) {
				pairs.add(Pair("error_code", errorCodeProvider.a()))
			}
			// Flattened as key, value, key, value, ...
			val args = arrayOfNulls<Any>(pairs.size * 2)
			var j = 0
			var i = 0
			// j walks the even slots for keys and k the odd slots for values. Pair index 1 fills
			// slots 2 and 3.
			var k = 1
			while (i < pairs.size) {
				val pair: Pair<String, Any?> = pairs[i]
				args[j] = pair.first
				args[k] = pair.second
				j += 2
				i++
				k += 2
			}
			return args
		}

		/**
		 * Replaces the top byte with alpha. For example 0xFF112233 with alpha 128 gives
		 * 0x80112233. Bits of alpha above the low 8 shift out of the Int.
		 */
		@JvmStatic
		public fun withAlpha(color: Int, alpha: Int): Int {
			return color and 0xFFFFFF or (alpha shl 24)
		}

		/**
		 * Maps 0..1 to 0..255 with rounding and clamping. 0.5 gives 128 (127.5 rounded up), 1.2
		 * gives 255 and -0.1 gives 0.
		 */
		@JvmStatic
		public fun floatToColorByte(value: Float): Int {
			return Math.max(0, Math.min(255, Math.round(value * 255f)))
		}

		/**
		 * Copies in 4096-byte chunks. Read or write errors propagate, but both streams are still
		 * closed in the finally block. Closing the buffered wrappers also closes the streams
		 * passed in.
		 */
		@JvmStatic
		@Throws(IOException::class)
		public fun copyStream(input: InputStream, output: FileOutputStream) {
			val bytes = ByteArray(4096)
			val read = BufferedInputStream(input, 4096)
			val write = BufferedOutputStream(output, 4096)
			try {
				while (true) {
					val num = read.read(bytes, 0, 4096)
					if (num == -1) {
						// Flushing at end of input pushes out any bytes still held in the output
						// buffer before the stream is closed.
						write.flush()
						break
					}
					write.write(bytes, 0, num)
				}
			} finally {
				try {
					write.close()
				} catch (e: IOException) {
					Log.e(e.message, e.toString())
				}
				try {
					read.close()
				} catch (e: IOException) {
					Log.e(e.message, e.toString())
				}
			}
		}

		/**
		 * Both arguments must be non-null and corner must hold exactly 8 ints, otherwise it fails
		 * before any reflection.
		 */
		@JvmStatic
		public fun roundCorners(bitmap: Bitmap, corner: IntArray): Bitmap? {
			Objects.requireNonNull(bitmap, "bitmap can't be null!")
			Objects.requireNonNull(corner, "corner can't be null!")
			val length = corner.size
			if (length != 8) {
				throw IllegalArgumentException("corner length must be 8!")
			}
			// Read for its class-initialization side effect
			val bridgeName = Bridge.name
			try {
				// The class name and the method name both come from NativeLookup.decode. The
				// method is looked up with a (Bitmap, IntArray) signature and invoked statically
				// with a null receiver.
				val obj = Class.forName(
					NativeLookup.decode(
						ByteArray(0),
						ByteArray(0)
					)
				)
				val m = obj.getDeclaredMethod(
					NativeLookup.decode(
						ByteArray(0),
						ByteArray(0)
					),
					Bitmap::class.java,
					IntArray::class.java
				)
				return m.invoke(null, bitmap, corner) as Bitmap?
			} catch (e: Exception) {
				// Any failure in lookup or invocation, including an exception thrown by the
				// invoked method, reaches the caller wrapped in a RuntimeException.
				throw java.lang.RuntimeException(e)
			}
		}

		/**
		 * Decodes the file scaled down to fit within width by height while keeping its aspect
		 * ratio. The input bitmap is recycled, and the result is a fresh copy.
		 */
		@JvmStatic
		public fun decodeScaledBitmap(file: File, width: Float, height: Float): Bitmap? {
			val options = BitmapFactory.Options().apply {
				inJustDecodeBounds = true
			}
			var bitmap: Bitmap? = BitmapFactory.decodeFile(file.absolutePath, options)
			val imageHeight = options.outHeight
			val imageWidth = options.outWidth
			val sourceWidth = imageWidth.toFloat()
			val sourceHeight = imageHeight.toFloat()
			val imageRatio = sourceWidth / sourceHeight
			val targetRatio = width / height
			val targetHeight: Int
			val targetWidth: Int
			// An image that already fits on both sides keeps its own size. Otherwise the side that
			// overflows more is pinned to the limit. Example: a 4000x3000 image with a 1000x1000
			// limit has ratio 1.33, which is above 1, so the target is 1000x750. When the two
			// ratios are equal, the target height is the limit height.
			if (!(sourceHeight > height) && !(sourceWidth > width)) {
				targetHeight = imageHeight
				targetWidth = imageWidth
			} else if (imageRatio < targetRatio) {
				targetWidth = (height / sourceHeight * sourceWidth).toInt()
				targetHeight = height.toInt()
			} else {
				targetHeight = (if (imageRatio > targetRatio) width / sourceWidth * sourceHeight else height).toInt()
				targetWidth = width.toInt()
			}
			// Doubles the sample size while half the source still covers the target. For 4000x3000
			// to 1000x750: 1500/1 and 2000/1 pass, giving 2, then 750 and 1000 pass, giving 4,
			// then 375 fails. So the file decodes at a quarter size.
			var inSampleSize = 1
			if (imageHeight > targetHeight || imageWidth > targetWidth) {
				val halfHeight = imageHeight / 2
				val halfWidth = imageWidth / 2
				while (halfHeight / inSampleSize >= targetHeight && halfWidth / inSampleSize >= targetWidth) {
					inSampleSize *= 2
				}
			}
			options.inSampleSize = inSampleSize
			options.inJustDecodeBounds = false
			if (bitmap != null) {
				val sampledWidth = options.outWidth / inSampleSize
				val num = options.outHeight / inSampleSize * sampledWidth
				val config: Bitmap.Config? = bitmap.config
				val bytesPerPixel = when (config) {
					Bitmap.Config.ARGB_8888 -> 4
					Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
					else -> 1
				}
				// Reuse the candidate's memory when it is large enough
				if (num * bytesPerPixel <= bitmap.allocationByteCount) {
					options.inMutable = true
					options.inBitmap = bitmap
				}
			}
			options.inTempStorage = ByteArray(16384)
			try {
				bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
			} catch (outOfMemoryError: OutOfMemoryError) {
				// A decode that runs out of memory is only printed and not rethrown, so the null
				// check below decides the outcome.
				outOfMemoryError.printStackTrace()
			}
			// A file that is missing, no image or too large to decode gives no bitmap, nor does
			// a target too large to allocate.
			if (bitmap == null) return null
			val scaledBitmap: Bitmap? = try {
				Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
			} catch (outOfMemoryError: OutOfMemoryError) {
				outOfMemoryError.printStackTrace()
				null
			}
			// The matrix scales around the target's center, and the bitmap is drawn centered on
			// that point. Any mismatch between the decoded size and the target is absorbed around
			// the middle.
			val scaleX = targetWidth.toFloat() / options.outWidth
			val scaleY = targetHeight.toFloat() / options.outHeight
			val centerX = targetWidth.toFloat() / 2.0f
			val centerY = targetHeight.toFloat() / 2.0f
			val matrix = Matrix()
			matrix.setScale(scaleX, scaleY, centerX, centerY)
			val canvas = Canvas(scaledBitmap ?: return null)
			canvas.setMatrix(matrix)
			canvas.drawBitmap(
				bitmap!!,
				centerX - bitmap.width / 2,
				centerY - bitmap.height / 2,
				Paint(Paint.FILTER_BITMAP_FLAG)
			)
			bitmap.recycle()
			// Copies the canvas bitmap through an identity matrix with filtering on.
			return Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, Matrix(), true)
		}

		/**
		 * A stored Int.MIN_VALUE reads back the same under both defaults, so the second read with
		 * MAX_VALUE tells a real MIN_VALUE apart from a missing key. Only a missing key reaches
		 * the failure path.
		 */
		@JvmStatic
		public fun getRequiredInt(bundle: Bundle, key: String): Int {
			var i = bundle.getInt(key, Int.MIN_VALUE)
			// If failMissingState returns normally, the NullPointerException still stops the
			// caller.
			if (i == Int.MIN_VALUE && bundle.getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) {
				LoadingDialogHelper.failMissingState(key)
				throw NullPointerException()
			}
			return i
		}

		/**
		 * Missing or non-Bundle values go through the same failure path as getRequiredInt.
		 */
		@JvmStatic
		public fun getRequiredBundle(bundle: Bundle, key: String): Bundle {
			return bundle.getBundle(key) ?: run {
				LoadingDialogHelper.failMissingState(key)
				throw NullPointerException()
			}
		}

		/**
		 * Exact, case-sensitive match on scheme and authority. A null uri gives false.
		 */
		@JvmStatic
		public fun isMediaContentUri(uri: Uri?): Boolean {
			return uri != null && "content" == uri.scheme && "media" == uri.authority
		}

		/**
		 * Walks the quads in input order and grows one axis-aligned box while each next box lies
		 * on the same line and close enough horizontally. There is no sorting, so only neighbours
		 * in the array can merge. Null and degenerate quads are skipped.
		 */
		@JvmStatic
		public fun mergeQuads(
			quads: Array<Quad?>
		): Array<Quad> {
			if (quads.isEmpty()) {
				return emptyArray<Quad>()
			}

			var mergedQuads = ArrayList<Quad>()
			var currentBounds: FloatArray? = null
			for (quad in quads) {
				val bounds = quad?.toBounds()
				if (bounds == null) {
					continue
				}
				if (currentBounds != null) {
					val lineHeight = kotlin.math.max(
						currentBounds[3] - currentBounds[1],
						bounds[3] - bounds[1]
					)
					val vertOverlap = kotlin.math.min(currentBounds[3], bounds[3]) -
						kotlin.math.max(currentBounds[1], bounds[1])
					val currentCenter = (currentBounds[1] + currentBounds[3]) * 0.5f
					val nextCenter = (bounds[1] + bounds[3]) * 0.5f
					val mergeWindowPx = lineHeight * 0.5f

					// Counts as the same line when the boxes overlap vertically and their centers
					// differ by at most half the taller height. Example: [0,0,10,10] and
					// [15,1,25,11] have height 10, overlap 9 and center gap 1, which is at most 5.
					val sameLine = lineHeight > 0f &&
						vertOverlap > 0f &&
						kotlin.math.abs(currentCenter - nextCenter) <= mergeWindowPx
					// This is the horizontal gap in either direction and is negative when the
					// boxes overlap. In the example it is 15-10=5, within the height of 10, so the
					// boxes merge into [0,0,25,11].
					val gapPx = kotlin.math.max(
						bounds[0] - currentBounds[2],
						currentBounds[0] - bounds[2]
					)

					if (sameLine && gapPx <= lineHeight) {
						currentBounds[0] = kotlin.math.min(currentBounds[0], bounds[0])
						currentBounds[1] = kotlin.math.min(currentBounds[1], bounds[1])
						currentBounds[2] = kotlin.math.max(currentBounds[2], bounds[2])
						currentBounds[3] = kotlin.math.max(currentBounds[3], bounds[3])
						continue
					}

					// Emits the finished box as four corners: (left,top), (right,top),
					// (left,bottom), (right,bottom). The next box then starts a new group.
					mergedQuads.add(
						Quad(
							currentBounds[0], currentBounds[1],
							currentBounds[2], currentBounds[1],
							currentBounds[0], currentBounds[3],
							currentBounds[2], currentBounds[3]
						)
					)
				}
				currentBounds = bounds
			}

			// The last group is still open after the loop, so it is emitted here.
			if (currentBounds != null) {
				mergedQuads.add(
					Quad(
						currentBounds[0], currentBounds[1],
						currentBounds[2], currentBounds[1],
						currentBounds[0], currentBounds[3],
						currentBounds[2], currentBounds[3]
					)
				)
			}

			return mergedQuads.toTypedArray()
		}

		/**
		 * Collapses any four-point quad to [minX, minY, maxX, maxY]. Returns null for NaN or
		 * infinite coordinates or for zero width or height.
		 */
		private fun Quad.toBounds(): FloatArray? {
			val minX = min(min(x1, x2), min(x3, x4))
			val minY = min(min(y1, y2), min(y3, y4))
			val maxX = max(max(x1, x2), max(x3, x4))
			val maxY = max(max(y1, y2), max(y3, y4))
			return if (
				isFiniteFloat(minX) &&
				isFiniteFloat(minY) &&
				isFiniteFloat(maxX) &&
				isFiniteFloat(maxY) &&
				minX < maxX &&
				minY < maxY
			) {
				floatArrayOf(minX, minY, maxX, maxY)
			} else {
				null
			}
		}

		@JvmStatic
		public fun isFiniteFloat(value: Float): Boolean {
			return !value.isNaN() && !value.isInfinite()
		}

		@JvmStatic
		public fun createScope(
			name: String,
			handler: TaggedDispatcher?
		): DataStoreDelegate {
			// Read for its class-initialization side effect
			val dispatcher = Dispatchers.IO
			// The SupervisorJob stops one failing child from cancelling the scope's other
			// children. Work runs on the IO dispatcher until the scope is cancelled.
			val scope = scopeOf(Dispatchers.IO.plus(newJob()))

			return DataStoreDelegate(
				name,
				handler,
				ContextNoop,
				scope
			)
		}

		/**
		 * Passes the map to block in batches of at most 999 entries. 2000 entries give calls of
		 * 999, 999 and 2, and an empty map calls nothing.
		 */
		@JvmStatic
		public fun forEachChunk(
			params: HashMap<String, String?>,
			block: Function1<HashMap<String, String?>, Unit>
		) {
			val entries = HashMap<String, String?>(999)
			var count = 0
			for (key in params.keys) {
				entries[key] = params[key]
				if (++count == 999) {
					// The same HashMap instance is passed each time and cleared right after, so
					// block must copy anything it keeps.
					block.invoke(entries)
					entries.clear()
					count = 0
				}
			}
			if (count > 0) {
				block.invoke(entries)
			}
		}

		/**
		 * Returns null for a recycled bitmap, fewer than three color components or an empty size.
		 * Otherwise every pixel takes the target RGB and only its alpha varies.
		 */
		@JvmStatic
		public fun recolorBitmap(bitmap: Bitmap, rgb: FloatArray): Bitmap? {
			if (bitmap.isRecycled || rgb.size < 3) {
				return null
			}
			val width = bitmap.width
			val height = bitmap.height
			if (width <= 0 || height <= 0) {
				return null
			}
			val count = width * height
			val pixels = IntArray(count)
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

			// One non-opaque pixel is enough to keep the original alpha for the whole image. Only
			// fully opaque images switch to luminance-based alpha.
			var hasAlpha = false
			for (pixel in pixels) {
				if (Color.alpha(pixel) < 255) {
					hasAlpha = true
					break
				}
			}
			val targetColor = Color.rgb(floatToColorByte(rgb[0]), floatToColorByte(rgb[1]), floatToColorByte(rgb[2]))
			val tinted = IntArray(count)
			val tr = Color.red(targetColor); val tg = Color.green(targetColor); val tb = Color.blue(targetColor)
			for (i in 0 until count) {
				val pixel = pixels[i]
				var alpha = Color.alpha(pixel)
				if (!hasAlpha) {
					// Fully opaque image: derive alpha from the inverted luminance.
					alpha = 255 - Math.round(
						Color.red(pixel) * 0.299f + Color.green(pixel) * 0.587f + Color.blue(pixel) * 0.114f
					)
				}
				// Under luminance alpha, white gives 0 and mid-gray (128,128,128) gives 127. Any
				// alpha below 8 becomes fully transparent.
				tinted[i] = if (alpha < 8) Color.TRANSPARENT else Color.argb(alpha, tr, tg, tb)
			}
			return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
				setPixels(tinted, 0, width, 0, 0, width, height)
			}
		}

		@JvmStatic
		public fun createInputImage(buffer: ByteBuffer, metadata: zbnx): ImageInput {
			val nv21Data = buffer.array()
			// Maps the metadata value to the rotation passed to ImageInput: 1 to 4, 2 to 3, 3 to
			// 2, and anything else to 1.
			val rotation = when (metadata.zbc()) {
				1 -> 4
				2 -> 3
				3 -> 2
				else -> 1
			}
			val imageSize = zbcr(metadata.zbd(), metadata.zba())
			// The metadata value is multiplied by 1000 before it is stored as the timestamp.
			val timeStamp: Long = metadata.zbe() * 1000L
			return ImageInput(nv21Data, timeStamp, imageSize, rotation)
		}
	}

	public abstract fun withData(data: Serializable): ImageUtils

	public abstract fun setOffset(item: ShapePath, rtlX: Float, rtlY: Float)

	public abstract fun filterInputs(filters: Array<InputFilter>): Array<InputFilter>

	public abstract fun isEnabled(): Boolean

	public abstract fun setEnabledState(enabledState: Boolean)

	public abstract fun setVisibleState(visibleState: Boolean)

	public abstract fun wrapTransformation(method: TransformationMethod): TransformationMethod
}
