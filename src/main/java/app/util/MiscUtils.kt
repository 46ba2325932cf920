/*
 * Gathers helpers with no state of their own in a companion object, alongside abstract layout
 * queries that subclasses implement. Play Services tasks and listenable futures become suspend
 * results. A set of row-major float-tensor routines runs under CrashShieldHandler and returns
 * null, or does nothing, on failure; linear builds on matMul. Camera frames pass from a YUV buffer
 * through nv21ToJpeg into a Bitmap. Shape records are decoded by readShape, which calls
 * readSnapshotHeader, which fills transforms through readDoubles. Other helpers build kotlinx
 * serializers, check permissions through AppOpsManager, draw selection marks and paragraph layouts
 * on a Canvas, and parse event mappings from JSON.
 */
package app.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.media.Image
import android.os.Binder
import android.os.Build
import android.os.Process
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import app.types.EventMapping
import app.types.ExecutionMode
import app.types.InteractionType
import app.types.EventPath
import app.types.EventParameter
import app.holder.PolyHolder
import app.richtext.render.AbstractMeasure
import app.annotation.PageBlock
import app.annotation.AnnotationState
import app.state.AnnotationManager
import app.blocks.io.BlockReader
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import base.PopupHost
import bitfield.BitFlags
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import hwpvalues.HwpNumber
import kotlin.Any as SortItem
import kotlin.Any
import app.listeners.MultiListener
import app.dispatch2.MiscUtils as ViewFlags
import com.google.mlkit.common.MlKitException
import render.shapes.BaseShape
import paragraph.ParagraphNode
import render.factory.TableRenderer
import extensions.ExtensionData
import document.model.CloneableModel
import render.latex.LayoutMetrics
import shape.Shape
import shape.ShapeType
import app.state.Snapshot
import app.state.LongListSnapshot
import app.state.ExtendedSnapshot
import app.callbacks.CallbackHub
import math.matrix.PairedVectors
import app.crypto.stream.EncryptedStream
import com.google.common.util.concurrent.ListenableFuture
import com.facebook.appevents.ml.Utils
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resumeWithException
import kotlin.math.exp
import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.reflect.KType
import org.json.JSONObject

/**
 * Star-projected, so one list can hold serializers for unrelated element types.
 */
private typealias Serializer = KSerializer<*>

abstract class MiscUtils {
    // Every helper here carries @JvmStatic, so Java callers reach it as a static method of
    // MiscUtils without any instance.
    companion object{

        /**
         * Suspends until a Play Services Task finishes, then returns its result or throws its
         * failure. A task that is already complete never suspends: it throws its exception, throws
         * CancellationException if it was cancelled, or returns its result. Otherwise the listener
         * runs on the completing thread through a direct executor. Cancelling the coroutine is not
         * passed on to the task; the listener later sees cont.isCancelled and returns.
         */
        @JvmStatic
        suspend fun awaitTask(task: Task<*>): Any? {
            if (task.isComplete) {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                }
                if (task.isCanceled) {
                    throw CancellationException("Task $task was cancelled normally.")
                }
                return task.result
            }
            return suspendCancellableCoroutine { cont ->
                task.addOnCompleteListener(Executor { it.run() }) { finishedTask ->
                    // If the coroutine was cancelled while waiting, do nothing.
                    if (cont.isCancelled) return@addOnCompleteListener

                    // If there's an exception, resume with it.
                    finishedTask.exception?.let {
                        cont.resumeWithException(it)
                    } ?:
                    if (finishedTask.isCanceled) {
                        // Cancelling the continuation, rather than resuming it with an exception,
                        // makes the suspended caller end the way any cancelled coroutine does.
                        cont.cancel(
                            CancellationException("Task $finishedTask was cancelled normally.")
                        )
                    } else {
                        // If successful, resume with the result.
                        // For Task<Void>, this will be null.
                        cont.resume(finishedTask.result, onCancellation = {})
                    }
                }
            }
        }

        /**
         * Does the same for a Guava ListenableFuture. A future that is already done is read at
         * once, and an ExecutionException is unwrapped to its cause. A CancellationException
         * thrown by get() on a cancelled future that is already done is not caught, so it
         * propagates unchanged. While the coroutine is suspended, cancelling it cancels the
         * future; the listener then finds the continuation already cancelled, and its own
         * cont.cancel has no further effect.
         */
        @JvmStatic
        suspend fun awaitFuture(future: ListenableFuture<*>): Any? {
            try {
                if (future.isDone) {
                    return future.get()
                }
            } catch (e: ExecutionException) {
                throw e.cause!!
            }
    
            return suspendCancellableCoroutine { cont ->
                future.addListener(
                    {
                        // This block gets executed when the future is complete
                        try {
                            // The listener runs only after completion, so get() returns or throws
                            // without blocking.
                            cont.resume(future.get(), null)
                        } catch (ee: ExecutionException) {
                            // Unwrap the actual exception from the ExecutionException.
                            ee.cause?.let {
                                if (!cont.isCancelled) cont.resumeWithException(it)
                            } ?: run {
                                if (!cont.isCancelled) cont.resumeWithException(ee)
                            }
                        } catch (e: CancellationException) {
                            // If get() throws a CancellationException directly
                            cont.cancel(e)
                        } catch (e: Exception) {
                            // Catch any other exceptions that might occur during future.get()
                            if (!cont.isCancelled) cont.resumeWithException(e)
                        }
                    },
                    Executor { it.run() }
                )

                // If the coroutine is cancelled, also try to cancel the underlying future.
                cont.invokeOnCancellation {
                    // Passing true allows a running future to be interrupted.
                    future.cancel(true)
                }
            }
        }

        /**
         * Transposes an r × c row-major matrix into c × r. Element (i, j) at index i*c + j moves
         * to j*r + i. For r = 2 and c = 3, element (0, 1) at index 1 lands at index 2. x needs at
         * least two dimensions; a shorter shape throws inside the try and the result is null.
         */
        @JvmStatic
        fun transpose2d(x: FloatTensor): FloatTensor? {
            // While CrashShieldHandler reports this class as crashing, the tensor helpers return null or
            // do nothing, without touching the input. Any throwable inside is handed to CrashShieldHandler
            // rather than thrown, so callers see null instead of an exception.
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return null
            }
            try {
                val r = x.shape[0]
                val c = x.shape[1]
                val out = FloatTensor(intArrayOf(c, r))
                val a = x.data
                val result = out.data
                for (i in 0 until r) {
                    for (j in 0 until c) {
                        result[j * r + i] = a[i * c + j]
                    }
                }
                return out
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
                return null
            }
        }

        /**
         * Reverses all three axes, turning shape (b, s, c) into (c, s, b). Element (i, j, k) at
         * i*s*c + j*c + k goes to k*s*b + j*b + i. With b = 2, s = 1 and c = 3, element (0, 0, 2)
         * moves from index 2 to index 4.
         */
        @JvmStatic
        fun transpose3d(x: FloatTensor): FloatTensor? {
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return null
            }
            try {
                val b = x.shape[0]
                val s = x.shape[1]
                val c = x.shape[2]
                val out = FloatTensor(intArrayOf(c, s, b))
                val a = x.data
                val result = out.data
                for (i in 0 until b) {
                    for (j in 0 until s) {
                        for (k in 0 until c) {
                            result[j * b + k * b * s + i] = a[i * s * c + j * c + k]
                        }
                    }
                }
                return out
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
                return null
            }
        }

        /**
         * Computes x·w plus a bias row. matMul produces a batch × w.shape[1] result, and bData[j]
         * is added to every row of it. Rows are indexed with b.shape[0] as the row width, so the
         * bias length must equal w.shape[1]. For batch 2 and bias [1, 2], the entries of row 1 at
         * indices 2 and 3 gain 1 and 2.
         */
        @JvmStatic
        fun linear(x: FloatTensor, w: FloatTensor, b: FloatTensor): FloatTensor? {
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return null
            }
            try {
                val batch = x.shape[0]
                val outCh = b.shape[0]
                // If matMul returns null, the !! throws inside this try, so the failure reaches
                // CrashShieldHandler and null is returned.
                val result = matMul(x, w)!! // reuse matMul
                val bData = b.data
                val resData = result.data
                for (i in 0 until batch) {
                    for (j in 0 until outCh) {
                        resData[i * outCh + j] += bData[j]
                    }
                }
                return result
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
                return null
            }
        }

        /**
         * Slides an fh-tall kernel down dimension 1 of x, shaped (c, h, wImg), with stride 1 and
         * no padding. Each step sums across the whole width, so the kernel is laid out as (fh,
         * wImg, oc); w.shape[1] is never read but must equal wImg. The output shape is (c, h − fh
         * + 1, oc); for h = 10 and fh = 3 there are 8 positions. Every input channel uses the same
         * kernel and stays separate in the output.
         */
        @JvmStatic
        fun conv2d(
            x: FloatTensor, w: FloatTensor
        ): FloatTensor? {
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return null
            }
            try {
                val c = x.shape[0]
                val h = x.shape[1]
                val wImg = x.shape[2]
                val fh = w.shape[0]
                val oc = w.shape[2]
                val outH = h - fh + 1
                val out = FloatTensor(intArrayOf(c, outH, oc))
                val img = x.data
                val result = out.data
                val kernel = w.data
                for (i in 0 until c) {
                    for (j in 0 until oc) {
                        for (k in 0 until outH) {
                            var sum = 0f
                            for (l in 0 until fh) {
                                for (m in 0 until wImg) {
                                    sum += img[i * h * wImg + (k + l) * wImg + m] *
                                            kernel[l * wImg * oc + m * oc + j]
                                }
                            }
                            result[i * outH * oc + k * oc + j] = sum
                        }
                    }
                }
                return out
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
                return null
            }
        }

        /**
         * Takes a sliding maximum of size entries along dimension 1 with stride 1, leaving
         * dimensions 0 and 2 as they are, so (c, w, wImg) becomes (c, w − size + 1, wImg). For w =
         * 8 and size = 3, output row k at each column is the maximum of input rows k, k + 1 and k
         * + 2. Starting from negative infinity means a window of all-negative values still reports
         * its true maximum.
         */
        @JvmStatic
        fun maxPool(x: FloatTensor, size: Int): FloatTensor? {
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return null
            }
            try {
                val c = x.shape[0]
                val w = x.shape[1]
                val wImg = x.shape[2]
                val outW = w - size + 1
                val out = FloatTensor(intArrayOf(c, outW, wImg))
                val img = x.data
                val result = out.data
                for (i in 0 until c) {
                    for (j in 0 until wImg) {
                        for (k in 0 until outW) {
                            val idx = i * outW * wImg + k * wImg + j
                            val base = i * w * wImg + k * wImg + j
                            result[idx] = Float.NEGATIVE_INFINITY
                            for (l in 0 until size) {
                                result[idx] = maxOf(result[idx], img[base + l * wImg])
                            }
                        }
                    }
                }
                return out
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
                return null
            }
        }

        /**
         * Reshapes x in place to (shape[0], product of the remaining dimensions) and replaces data
         * and size. Shape (2, 3, 4) becomes (2, 12), with all 24 values copied in order. Because
         * of the break, the loop body runs at most once, and a tensor with fewer than two
         * dimensions is left unchanged.
         */
        @JvmStatic
        fun flatten(x: FloatTensor) {
            val crashing = CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)
            try {
                if (crashing) return
                for (dim in 1 until x.shape.size) {
                    val features = x.shape.drop(1).reduce { acc, i -> acc * i}
                    x.shape = intArrayOf(x.shape[0], features)
                    val flattened = FloatArray(x.shape.reduce { acc, i -> acc * i })
                    // Copies only as many values as both arrays hold, so a size that disagrees
                    // with the old data can't overrun the new array.
                    System.arraycopy(x.data, 0, flattened, 0, minOf(x.size, flattened.size))
                    x.data = flattened
                    x.size = flattened.size
                    break
                }
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
            }
        }

        /**
         * Clamps negative entries to zero across the whole data array, without looking at shape. A
         * NaN compares false with 0f, so it is kept.
         */
        @JvmStatic
        fun reluInPlace(x: FloatTensor) {
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return
            }
            try {
                val a = x.data
                for (i in a.indices) {
                    if (a[i] < 0f) a[i] = 0f
                }
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
            }
        }

        /**
         * Normalizes each row of an r × c tensor in place. The row is shifted by its running
         * maximum, exponentiated, and then divided by its sum, so the row adds up to one; [1, 1]
         * becomes [0.5, 0.5]. The shift cancels out in the division, so it changes only the size
         * of the intermediate exponentials, not the result.
         */
        @JvmStatic
        fun softmax(x: FloatTensor) {
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return
            }
            try {
                val r = x.shape[0]
                val c = x.shape[1]
                val a = x.data

                for (i in 0 until r) {
                    val baseIndex = i * c
                    var max = Float.MIN_VALUE
                    for (j in baseIndex until baseIndex + c) {
                        if (a[j] > max) max = a[j]
                    }
                    var sum = 0f
                    for (j in baseIndex until baseIndex + c) {
                        a[j] = exp((a[j] - max).toDouble()).toFloat()
                        sum += a[j]
                    }
                    for (j in baseIndex until baseIndex + c) {
                        a[j] /= sum
                    }
                }
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
            }
        }

        /**
         * Turns a buffer of NV21 bytes into a Bitmap by compressing it to JPEG through nv21ToJpeg
         * and decoding the JPEG again. width and height must describe the frame the bytes hold.
         */
        @JvmStatic
        fun yuvBufferToBitmap(yuvBuffer: ByteBuffer, width: Int, height: Int): Bitmap {
            val nv21Data: ByteArray

            // Prefer using array() if possible for performance
            if (yuvBuffer.hasArray() && yuvBuffer.arrayOffset() == 0) {
                // If the buffer is backed by an array and offset is zero, we can use array directly.
                // Be cautious: modifying this array might modify the buffer.
                nv21Data = yuvBuffer.array()
            } else {
                // Otherwise, copy to a new byte array.
                // It's important to rewind the buffer to ensure we read from the beginning.
                yuvBuffer.rewind()
                // The array is sized from limit after the rewind, so bytes from position 0 up to
                // the limit are copied, whatever the buffer's position was before.
                nv21Data = ByteArray(yuvBuffer.limit())
                yuvBuffer.get(nv21Data, 0, nv21Data.size)
            }

            val jpegData = nv21ToJpeg(width, height, nv21Data)

            // Decode the JPEG bytes into a Bitmap
            val bmp = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.size)

            return Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height)
        }

        /**
         * Keeps the first four sixths of the buffer and interleaves the two planes that follow.
         * With limit = 6n, bytes 0 until 4n are copied unchanged. The planes starting at 4n and 5n
         * are then merged byte by byte into the range 4n until 6n, with the first plane at even
         * offsets. For limit 12 (n = 2) the tail becomes source bytes 8, 10, 9, 11. Any bytes
         * beyond 6n stay zero in the new buffer.
         */
        @JvmStatic
        fun reorderYuvPlanes(yuvBuffer: ByteBuffer): ByteBuffer {
            yuvBuffer.rewind() // Ensure position is at the beginning

            val limit = yuvBuffer.limit()
            val ySize = limit / 6
            val uvSize = ySize + ySize
            val newBuffer = ByteBuffer.allocate(limit)
            var cursor = 0
            val uOffset = ySize * 4

            // Copy Y plane as is
            while (cursor < uOffset) {
                newBuffer.put(cursor, yuvBuffer.get(cursor))
                cursor++
            }

            // Copy and transform U and V
            // interleave the two chroma planes
            var i = 0
            while (i < uvSize) {
                // i % 2 picks the plane (0 for the first, 1 for the second) and i / 2 picks the
                // byte within it; for example, i = 3 reads uOffset + ySize + 1.
                val srcIndexUorV = i % 2 * ySize + uOffset + i / 2
                newBuffer.put(uOffset + i, yuvBuffer.get(srcIndexUorV))
                i++
            }
            return newBuffer
        }

        /**
         * Copies 8192 bytes at a time until read returns −1. A read of 0 bytes just loops again.
         * Neither stream is flushed or closed here.
         */
        @JvmStatic
        fun copyStream(input: InputStream, output: OutputStream) {
            val bytesArraySize = 8192
            val buffer = ByteArray(bytesArraySize)

            while (true) {
                val read = input.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
        }

        /**
         * Copies one Image.Plane into out, reading at the plane's own pixelStride and writing
         * every pixelStride-th byte starting at offset. Rows are counted by rounding the buffer
         * length up to whole rowStride units, so a last row shorter than rowStride still counts;
         * limit 1000 with rowStride 320 gives 4 rows. scaleFactor is height divided by that row
         * count: a 240-row plane of a 480-row frame gives 2, and width / 2 columns are copied per
         * row. An empty buffer returns before the division.
         */
        @JvmStatic
        fun copyPlane(
            plane: Image.Plane, width: Int, height: Int, out: ByteArray,
            offset: Int, pixelStride: Int
        ) {
            val buffer = plane.buffer
            buffer.rewind()
            val numRow = (buffer.limit() + plane.rowStride - 1) / plane.rowStride
            if (numRow == 0) {
                return
            }
            val scaleFactor = height / numRow
            val numCol = width / scaleFactor

            // Extract the data in the output buffer.
            var outputPos = offset
            var rowStart = 0
            for (row in 0 until numRow) {
                var inputPos = rowStart
                for (col in 0 until numCol) {
                    out[outputPos] = buffer[inputPos]
                    outputPos += pixelStride
                    inputPos += plane.pixelStride
                }
                rowStart += plane.rowStride
            }
        }

        /**
         * Multiplies x (r × shared) by w (shared × c) into a new r × c tensor. shared comes from
         * w.shape[0] and x.shape[1] is never read, so the two must agree. Entry (i, j) is the sum
         * over k of a[i*shared + k] * b[k*c + j]; each output cell is zeroed before accumulating.
         */
        @JvmStatic
        fun matMul(x: FloatTensor, w: FloatTensor): FloatTensor? {
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return null
            }
            try {
                val r = x.shape[0]
                val shared = w.shape[0]
                val c = w.shape[1]
                val out = FloatTensor(intArrayOf(r, c))
                val a = x.data
                val b = w.data
                val result = out.data

                for (i in 0 until r) {
                    for (j in 0 until c) {
                        result[i * c + j] = 0f
                        for (k in 0 until shared) {
                            result[i * c + j] += a[i * shared + k] * b[k * c + j]
                        }
                    }
                }
                return out
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
                return null
            }
        }

        /**
         * Adds a bias vector to every position of a (batch, seq, hidden) tensor in place, adding
         * y[k] at each (i, j, k). b must hold at least hidden values; its shape is not read. The
         * local x shadows the parameter and refers to the parameter's data array.
         */
        @JvmStatic
        fun addInPlace(x: FloatTensor, b: FloatTensor) {
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return
            }
            try {
                val batch = x.shape[0]
                val seq = x.shape[1]
                val hidden = x.shape[2]
                val x = x.data
                val y = b.data

                for (i in 0 until batch) {
                    for (j in 0 until seq) {
                        for (k in 0 until hidden) {
                            x[i * seq * hidden + j * hidden + k] += y[k]
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
            }
        }

        /**
         * Joins 2-D tensors side by side. The row count comes from the first tensor, and the
         * widths add up. For a 2 × 3 and a 2 × 1 input the result is 2 × 4, and output row 1 holds
         * the first tensor's indices 3 to 5 followed by the second's index 1. An empty array
         * throws on tensors[0] inside the try, so the result is null.
         */
        @JvmStatic
        fun concatColumns(tensors: Array<FloatTensor>): FloatTensor? {
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return null
            }
            try {
                val r = tensors[0].shape[0]
                var totalCols = 0
                for (i in tensors.indices) {
                    totalCols += tensors[i].shape[1]
                }
                val out = FloatTensor(intArrayOf(r, totalCols))
                val output = out.data
                for (i in 0 until r) {
                    var b = i * totalCols
                    for (t in tensors) {
                        val a = t.data
                        val offset = t.shape[1] * i
                        val size = t.shape[1]
                        System.arraycopy(a, offset, output, b, size);
                        b += size
                    }
                }
                return out;
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
                return null
            }
        }

        /**
         * Builds a (seq, 128, hidden) tensor from one string per input entry. Utils.vectorize
         * turns each string into ids, with maxLength 128. For each of the 128 positions, row
         * ids[j] of weight, which is hidden values long, is copied in; with hidden = 4, id 3
         * copies weight values 12 to 15. A null string throws at !! inside the try, so the result
         * is null.
         */
        @JvmStatic
        fun lookupEmbeddings(input: Array<String?>, weight: FloatTensor): FloatTensor? {
            if (CrashShieldHandler.isObjectCrashing(MiscUtils::class.java)) {
                return null
            }
            try {
                val seq = input.size
                val out = FloatTensor(intArrayOf(seq, 128, weight.shape[1]))

                val weightData = weight.data
                val resultData = out.data
                val hidden = weight.shape[1]
                val maxLength = 128

                for (i in 0 until seq) {
                    val ids = Utils.vectorize(input[i]!!, maxLength)

                    for (j in 0 until maxLength) {
                        val srcOffset = ids[j] * hidden
                        val dstOffset = i * maxLength * hidden + j * hidden
                        System.arraycopy(weightData, srcOffset, resultData, dstOffset, hidden)
                    }
                }

                return out
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, MiscUtils::class.java)
                return null
            }
        }

        /**
         * Copies exactly n bytes in chunks of at most DEFAULT_BUFFER_SIZE (8192). Each read must
         * return the full chunk it asked for; a shorter read, or the end of the stream, throws
         * IOException before that chunk is written. For n = 10000 the reads ask for 8192 and then
         * 1808. A zero or negative n copies nothing.
         */
        @JvmStatic
        fun copyBytes(dest: InputStream, receiver: OutputStream, n: Int) {
            var n = n
            val b = ByteArray(DEFAULT_BUFFER_SIZE)
            while (n > 0) {
                val l = min(n, DEFAULT_BUFFER_SIZE)
                val count = dest.read(b, 0, l)
                if (count != l) {
                    throw IOException(
                        "Failed to copy the given amount of bytes from the " +
                                "inputstream to the output stream."
                    )
                }
                n -= count
                receiver.write(b, 0, count)
            }
        }

        /**
         * Wraps the bytes in a YuvImage with no stride array, so rows are taken as tightly packed
         * with no padding, and compresses the full w × h frame.
         */
        @JvmStatic
        fun nv21ToJpeg(w: Int, h: Int, nv21: ByteArray): ByteArray {
            val yuvImage = android.graphics.YuvImage(
                nv21,
                android.graphics.ImageFormat.NV21,
                w,
                h,
                null
            )
            var jpeg: ByteArray?
            try {
                // JPEG quality is 100 over the full frame. jpeg is assigned inside use, so the !!
                // below runs only after a successful compression. An IOException becomes
                // MlKitException code 13, with the original as its cause.
                ByteArrayOutputStream().use { baos ->
                    yuvImage.compressToJpeg(Rect(0, 0, w, h), 100, baos)
                    jpeg = baos.toByteArray()
                }
            } catch (ioe: IOException) {
                Log.w(
                    "ImageConvertUtils", "Error closing ByteArrayOutputStream"
                )
                throw MlKitException(
                    "Image conversion error from NV21 format",
                    13, ioe
                )
            }
            return jpeg!!
        }

        /**
         * Logs only when Log.isLoggable allows ERROR for the tag after the TRuntime. prefix is
         * added.
         */
        @JvmStatic
        inline fun logError(tag: String, message: String, exception: Exception) {
            val logTag = "TRuntime." + tag
            if (Log.isLoggable(logTag, Log.ERROR)) {
                Log.e(logTag, message, exception)
            }
        }

        /**
         * message is a format string filled with the single arg, and the formatting runs only when
         * DEBUG is loggable for the prefixed tag.
         */
        @JvmStatic
        inline fun logDebug(tag: String, message: String, arg: Any?) {
            val logTag = "TRuntime." + tag
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, message.format(arg))
            }
        }

        /**
         * Switches the status bar to dark icons when lightStatusBar is true and back to light
         * icons otherwise. From Android R the insets controller does this. Older releases set or
         * clear the light-status-bar bit in the decor view's system UI flags and keep all other
         * bits. A null activity returns at once.
         */
        @JvmStatic
        fun setLightStatusBar(lightStatusBar: Boolean, activity: Activity?) {
            val window = activity?.window ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val controller = WindowInsetsControllerCompat(window, window.decorView)
                controller.isAppearanceLightStatusBars = lightStatusBar
            }
            else @Suppress("DEPRECATION") run {
                var flags = window.decorView.systemUiVisibility
                flags = if (lightStatusBar) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                window.decorView.systemUiVisibility = flags
            }
        }

        @JvmStatic
        fun setStatusBarWhite(activity: PopupHost<*>) {
            activity.window.statusBarColor = Color.WHITE
        }

        /**
         * True for every byte that is not a UTF-8 continuation byte. Signed values −128 to −65
         * (0x80 to 0xBF) give false, while ASCII and bytes 0xC0 and above give true.
         */
        @JvmStatic
        fun isUtf8LeadByte(b: Byte): Boolean =
            b > -65 // -64 == 0xC0

        /**
         * Reads six little-endian 8-byte doubles in order into slots 0 to 5 of out.target, which
         * must be a DoubleArray with at least six entries. readSnapshotHeader calls this once for
         * the primary transform and twice for each paired entry.
         */
        @JvmStatic
        fun readDoubles(out: CallbackHub, input: EncryptedStream) {
            var i = 0
            while (i < 6) {
                val data = ByteArray(8)
                input.readFully(data)
                val value = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).double
                (out.target as DoubleArray)[i] = value
                i++
            }
        }

        /**
         * Maps a class and its already built type-argument serializers to a serializer; c supplies
         * the element class and is used only in the array branch. Too few entries in q throw
         * IndexOutOfBoundsException straight from the branch. Only the final fallback lookup runs
         * inside runCatching, so a failure there becomes null.
         */
        @JvmStatic
        fun serializerFor(
            kotlinClass: KClass<*>,
            q: ArrayList<Serializer>,
            c: () -> KClass<Any>
        ): Serializer? {
            val serializer: Serializer?
            when (kotlinClass) {
                Collection::class, List::class, ArrayList::class -> {
                    // Classes that share a family get a serializer of the same format (the hash
                    // variants read back as their linked kinds). q holds element serializers in
                    // type-argument order and must have as many entries as the branch reads.
                    // Unmatched classes that are not arrays fall back to their compiled serializer
                    // with q as arguments.
                    serializer = ListSerializer(q[0])
                }
                HashSet::class -> {
                    serializer = SetSerializer(q[0])
                }
                Set::class, LinkedHashSet::class -> {
                    serializer = SetSerializer(q[0])
                }
                HashMap::class -> {
                    serializer = MapSerializer(q[0], q[1])
                }
                Map::class, LinkedHashMap::class -> {
                    serializer = MapSerializer(q[0], q[1])
                }
                Map.Entry::class -> {
                    serializer = MapEntrySerializer(q[0], q[1])
                }
                Pair::class -> {
                    serializer = PairSerializer(q[0], q[1])
                }
                Triple::class -> {
                    serializer = TripleSerializer(
                        q[0], q[1], q[2])
                }
                else -> {
                    serializer = if (kotlinClass.java.isArray) {
                        ArraySerializer(c.invoke(), q[0])
                    } else {
                        null
                    }
                }
            }

            return serializer ?: run {
                runCatching { EmptySerializersModule().serializer(kotlinClass, q, false) }.getOrNull()
            }
        }

        @JvmStatic
        fun typeToSerializer(module: SerializersModule, type: KType): Serializer {
            return module.serializerOrNull(type)
                ?: run {
                    // serializer(type) throws for an unregistered type; the NullPointerException
                    // still ends the call, so this function never returns null.
                    module.serializer(type)
                    throw NullPointerException()
                }
        }

        /**
         * Looks the class up as a Java reflection type and returns null, instead of throwing, when
         * no serializer exists.
         */
        @JvmStatic
        fun findSerializer(kt: KClass<*>): Serializer? {
            return serializerOrNull(kt.java)
        }

        /**
         * Builds one serializer per type argument, in the same order as args, matching the q list
         * that serializerFor reads. With fail set, a missing serializer throws through
         * typeToSerializer. Without it, the first missing serializer makes the whole result null.
         * Every element of args must be a KType, or the cast throws.
         */
        @JvmStatic
        fun typeArgumentSerializers(
            module: SerializersModule, args: List<*>, fail: Boolean
        ): ArrayList<Serializer>? {
            val q = ArrayList<Serializer>(args.size)
            if (fail) {
                for (arg in args) {
                    q.add(typeToSerializer(module, arg as KType))
                }
                return q
            }
            for (arg in args) {
                q.add(
                    module.serializerOrNull(arg as KType)
                        ?: return null
                )
            }
            return q
        }

        /**
         * Returns the selection color resource. The fallback constant is returned instead when
         * context is null, or when any lookup in the block throws a RuntimeException such as
         * Resources.NotFoundException.
         */
        @JvmStatic
        fun getSelectionColor(context: Context?): Int {
            if (context == null) return 0xFF0B6CFF.toInt()
            return try {
                val color = context.resources.getColor(R.color.chrome_selection)
                context.resources.getColor(R.color.chrome_on_accent)
                context.resources.getColor(R.color.chrome_canvas)
                context.resources.getColor(R.color.chrome_surface_1)
                context.resources.getColor(R.color.chrome_surface_3)
                context.resources.getColor(R.color.chrome_surface_3)
                context.resources.getColor(R.color.chrome_text)
                context.resources.getColor(R.color.chrome_text_2)
                context.resources.getColor(R.color.chrome_hairline)
                context.resources.getColor(R.color.chrome_hairline_strong)
                context.resources.getColor(R.color.chrome_danger)
                context.resources.getColor(R.color.chrome_selection_fill)
                context.resources.getColor(R.color.chrome_scrim)
                val resources = context.resources
                resources.getDimensionPixelSize(R.dimen.chrome_touch_target)
                resources.getDimensionPixelSize(R.dimen.chrome_toolbar_height)
                resources.getDimensionPixelSize(R.dimen.chrome_radius_panel)
                resources.getDimensionPixelSize(R.dimen.chrome_radius_control)
                resources.getDimensionPixelSize(R.dimen.chrome_radius_segment)
                resources.getDimensionPixelSize(R.dimen.chrome_swatch_size)
                resources.getDimensionPixelSize(R.dimen.chrome_swatch_spacing)
                color
            } catch (e: RuntimeException) {
                0xFF0B6CFF.toInt() // fallback selection color
            }
        }

        /**
         * Draws a circle of radius 7 × scale at the center of each non-null rect, filled and then
         * outlined with a 1.33 × scale stroke, both in the selection color; at scale 2 that is
         * radius 14 and stroke 2.66. A null array draws nothing. Afterwards paint is left in
         * STROKE style with that color.
         */
        @JvmStatic
        fun drawDots(c: Canvas, paint: Paint, context: Context, dots: Array<RectF?>?, scale: Float) {
            if (dots == null) return
            val color = getSelectionColor(context)
            val r = 7f * scale
            val stroke = 1.33f * scale
            for (dot in dots) {
                if (dot == null) continue
                paint.isAntiAlias = true
                paint.style = Paint.Style.FILL
                paint.color = color
                c.drawCircle(dot.centerX(), dot.centerY(), r, paint)
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = stroke
                c.drawCircle(dot.centerX(), dot.centerY(), r, paint)
            }
        }

        /**
         * Draws one rounded panel around all non-null centers, then a label, optionally with an
         * icon, at each center. The panel is their union grown by 5 × scale on every side, with
         * corner radius 18 × scale. Nothing is drawn when every center is null. labels is read at
         * each non-null index without a size check, while icons, faces and expressions are
         * size-checked and treated as absent past their ends.
         */
        @JvmStatic
        fun drawLabelGroup(
            c: Canvas, paint: Paint, context: Context,
            centers: Array<RectF?>, labels: Array<String>, icons: IntArray,
            faces: BooleanArray, expressions: BooleanArray?, scale: Float
        ) {
            var union: RectF? = null
            for (center in centers) if (center != null) {
                if (union == null) union = RectF(center) else union.union(center)
            }
            if (union == null) return
            val pad = 5f * scale
            val r = RectF(
                union.left - pad,
                union.top - pad,
                union.right + pad,
                union.bottom + pad
            )
            val radius = 18f * scale
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            paint.color = ContextCompat.getColor(context, R.color.chrome_surface_1)
            c.drawRoundRect(r, radius, radius, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1f * scale
            paint.color = ContextCompat.getColor(context, R.color.chrome_hairline_strong)
            c.drawRoundRect(r, radius, radius, paint)
            paint.style = Paint.Style.FILL
            paint.textAlign = Paint.Align.CENTER
            paint.textSize = 10.5f * scale
            val oldTf = paint.typeface
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            val iconSize = 22f * scale
            val gap = 4f * scale
            for (i in centers.indices) {
                val f = centers[i] ?: continue
                // An expressions entry that is false dims the label. Otherwise a true faces entry
                // gives it the danger color, and otherwise the normal text color applies.
                val labelColor = ContextCompat.getColor(context,
                    if (expressions != null && i < expressions.size && !expressions[i]) R.color.chrome_text_3
                    else if (i < faces.size && faces[i]) R.color.chrome_danger
                    else R.color.chrome_text
                )
                val metrics = paint.fontMetrics
                val textH = metrics.descent - metrics.ascent
                val iconRes = if (i < icons.size) icons[i] else 0
                if (iconRes != 0) {
                    val total = iconSize + gap + textH
                    val top = f.centerY() - total / 2f
                    val d = context.getDrawable(iconRes)
                    if (d != null) {
                        // mutate gives this drawable its own state, so the tint does not reach
                        // other drawables loaded from the same resource.
                        val dm = d.mutate()
                        dm.setTint(labelColor)
                        val left = Math.round(f.centerX() - iconSize / 2f)
                        val t = Math.round(top)
                        dm.setBounds(left, t, Math.round(left + iconSize), Math.round(t + iconSize))
                        dm.draw(c)
                    }
                    paint.color = labelColor
                    c.drawText(
                        labels[i],
                        f.centerX(),
                        top + iconSize + gap - metrics.ascent,
                        paint
                    )
                } else {
                    paint.color = labelColor
                    // Subtracting the midpoint of ascent and descent puts the text's vertical
                    // middle on the center.
                    val baseline = f.centerY() - (metrics.ascent + metrics.descent) / 2f
                    c.drawText(labels[i], f.centerX(), baseline, paint)
                }
            }
            // The typeface is restored, but alignment is set to LEFT whatever it was before.
            // Style, color and text size keep the values set in this method.
            paint.typeface = oldTf
            paint.textAlign = Paint.Align.LEFT
        }

        /**
         * Lightens (a > 0) or darkens (a < 0) each RGB channel through blendChannel and returns an
         * opaque color, because Color.rgb drops the input's alpha.
         */
        @JvmStatic
        fun adjustColor(a: Double, _rgb: Int): Int {
            var r = android.graphics.Color.red(_rgb) and 0xFF
            var g = android.graphics.Color.green(_rgb) and 0xFF
            var b = android.graphics.Color.blue(_rgb) and 0xFF
            r = blendChannel(a, r)
            g = blendChannel(a, g)
            b = blendChannel(a, b)
            return android.graphics.Color.rgb(r, g, b)
        }

        /**
         * For a > 0 the channel moves the fraction a of the way toward 255: a = 0.5 and rgb = 100
         * give 100 + 155 × 0.5 = 177.5, truncated to 177. For a < 0 the channel is scaled by a +
         * 1, so a = −0.5 gives 50. a = 0 returns the channel unchanged. The result is capped at
         * 255 but not raised to 0 when below it.
         */
        @JvmStatic
        fun blendChannel(a: Double, rgb: Int): Int {
            var baseValue = rgb
            if (a > 0) {
                // 向255靠近（变亮）。
                baseValue = (rgb + (255 - rgb) * a).toInt()
            } else if (a < 0) {
                // 向0靠近（变暗）。
                baseValue = ((a + 1) * rgb).toInt()
            }
            baseValue = minOf(baseValue, 255)
            return baseValue
        }

        /**
         * Throws NullPointerException carrying message when value is null. The caller gets no
         * non-null value back.
         */
        @JvmStatic
        fun checkNotNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Returns PERMISSION_GRANTED, PERMISSION_DENIED or −2. The permission must first be
         * granted to pid and uid; after that, a permission with no app op is granted outright. A
         * null packageName is replaced by the first package of uid, and a uid with no packages is
         * denied. For this app's own uid and package on Android Q or later, the op must be allowed
         * for the calling uid and then for uid under opPackageName. Every other case notes the op
         * as a proxy. A missing AppOpsManager on the Q path counts as ignored and yields −2.
         */
        @JvmStatic
        fun checkAppPermission(
            context: Context, permission: String, pid: Int, uid: Int, packageName: String?
        ): Int {
            // Quick checks: if the permission is not granted, then the package cannot be.
            if (context.checkPermission(permission, pid, uid)
                == PackageManager.PERMISSION_DENIED
            ) {
                return PackageManager.PERMISSION_DENIED
            }

            val manifestPermission = permission

            var packageName = packageName

            val op: String = AppOpsManager.permissionToOp(manifestPermission)
                ?: // Not a runtime permission
                return PackageManager.PERMISSION_GRANTED

            if (packageName == null) {
                val package1 = context.packageManager.getPackagesForUid(uid)
                if (package1 == null || package1.isEmpty()) {
                    return PackageManager.PERMISSION_DENIED
                }
                packageName = package1[0]
            }

            val appOpsMgr = context.getSystemService(
                AppOpsManager::class.java
            )

            val mode = if ((Process.myUid() == uid) && Objects.equals(context.packageName, packageName)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    appOpsMgr!!.noteProxyOpNoThrow(op, packageName)
                } else {
                    val result = appOpsMgr?.checkOpNoThrow(
                        op, Binder.getCallingUid(), packageName
                    ) ?: AppOpsManager.MODE_IGNORED

                    if (result != AppOpsManager.MODE_ALLOWED) result else {
                        val suid = context.opPackageName
                        appOpsMgr?.checkOpNoThrow(op, uid, suid) ?: AppOpsManager.MODE_IGNORED
                    }
                }
            } else appOpsMgr!!.noteProxyOpNoThrow(op, packageName)

            // -2: denied by the app op
            return if (mode == AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_GRANTED else -2
        }

        /**
         * Passes this process's own pid, uid and package name to checkAppPermission, so the
         * own-app branch there is taken.
         */
        @JvmStatic
        fun checkCurrentPermission(context: Context, permission: String): Int {
            return checkAppPermission(
                context,
                permission,
                Process.myPid(),
                Process.myUid(),
                context.packageName
            )
        }

        /**
         * Enables edge-to-edge on activity first, even when both views are null. When both
         * arguments are the same view, that view gets a single setViewFlag call with 7; otherwise
         * each non-null view gets its own value.
         */
        @JvmStatic
        fun applyAppBarFlags(
            activity: ComponentActivity,
            appBarLayout: AppBarLayout?,
            fab: View?
        ) {
            activity.enableEdgeToEdge()
            if (appBarLayout == null && fab == null) return
            if (appBarLayout == fab) {
                // appBarLayout can't be null here, because the case where both are null returned
                // just above.
                ViewFlags.setViewFlag(appBarLayout!!, 7)
                return
            }
            if (appBarLayout != null) ViewFlags.setViewFlag(appBarLayout, 1)
            if (fab != null) ViewFlags.setViewFlag(fab, 2)
        }
        
        /**
         * Widens an IntArray into a new LongArray and returns a LongArray itself without copying
         * it. Any other Serializable gives null.
         */
        @JvmStatic
        fun toLongArray(serializable: Serializable): LongArray? {
            when (serializable) {
                is IntArray -> return LongArray(serializable.size) { serializable[it].toLong() }
                is LongArray -> return serializable
                else -> return null
            }
        }

        /**
         * Closes closeable when it isn't null. Checked exceptions such as IOException are
         * swallowed, while any RuntimeException is rethrown.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: RuntimeException) {
                    throw e
                } catch (ignore: Exception) {
                    // ignore
                }
            }
        }

        /**
         * Draws the paragraphs held in data.extension inside boundingBox, and does nothing when
         * data or its extension is null. The insets in data.format are multiplied by vertex.scale,
         * so left 2, top 4, right 2, bottom 4 at scale 1.5 become 3, 6, 3, 6. With no format, the
         * text fills the whole box.
         */
        @JvmStatic
        fun drawTextLayout(
            vertex: BaseShape,
            canvas: Canvas,
            boundingBox: RectF,
            data: CloneableModel?,
        ) {
            if (data == null) return
            val layout = data.extension ?: return
            val bounds = data.format
            val insets = if (bounds != null) {
                val rate = vertex.scale
                RectF(
                    bounds.left * rate,
                    bounds.top * rate,
                    bounds.right * rate,
                    bounds.bottom * rate
                )
            } else {
                RectF()
            }
            drawLayoutItems(vertex, canvas, boundingBox, insets, layout)
        }

        /**
         * Lays out each paragraph as a TableRenderer at the inner width and sums their measured
         * heights. It then picks a starting y and positions and draws the paragraphs from top to
         * bottom. vertAlign 1 keeps the top inset, 2 centers in the inner height and 3 aligns to
         * the bottom; any other value draws nothing. Content taller than the inner height is
         * centered on the whole rect, ignoring insets, so it overflows equally above and below.
         * For inner height 100 and total 60, centering adds 20 to yTop.
         */
        @JvmStatic
        fun drawLayoutItems(
            vertex: AbstractMeasure,
            canvas: Canvas,
            r: RectF,
            insets: RectF,
            layout: ExtensionData
        ) {
            val left = r.left + insets.left
            val width = r.width() - insets.left - insets.right
            val height = r.height() - insets.top - insets.bottom
            // An inner box with no positive width or height draws nothing and builds no renderers.
            if (width <= 0 || height <= 0) return

            var totalHeight = 0f
            val annotations: MutableList<PageBlock> = ArrayList()
            for (item in layout.paragraphs) {
                val line = item as ParagraphNode
                val ctl: PageBlock = TableRenderer(vertex.page, line, vertex.state.index)
                val state: AnnotationState = ctl.state
                // The width is fixed before ensureLayout, so measuredHeight reflects wrapping at
                // the inner width. The drawing loop reuses that height and does not measure again.
                state.autoWidth = false
                state.width = width
                ctl.ensureLayout()
                annotations.add(ctl)
                totalHeight += state.measuredHeight
            }

            var yTop = r.top + insets.top
            val yBottom = r.bottom - insets.bottom
            when {
                totalHeight > height ->
                    yTop = (r.height() - totalHeight) / 2f + r.top
                else -> when (layout.vertAlign) {
                    1 -> Unit
                    2 -> yTop += (height - totalHeight) / 2f
                    3 -> yTop = yBottom - totalHeight
                    else -> return
                }
            }

            for (ctl in annotations) {
                val state: AnnotationState = ctl.state
                val h = state.measuredHeight
                state.left = left
                state.top = yTop
                state.width = width
                state.height = h

                ctl.draw2(canvas)
                yTop += h
                // The first block is always drawn. After that, the loop stops once another block
                // of the height just drawn would pass yBottom, so the test uses the current
                // block's height rather than the next one's.
                if (yTop + h > yBottom) break
            }
        }

        /**
         * Builds an EventMapping from one JSON object. event_name, method, event_type, app_version
         * and path are required, and getString or getJSONArray throw JSONException when one is
         * missing. method and event_type are upper-cased with the English locale, so the device
         * locale can't change the enum names. valueOf throws IllegalArgumentException for an
         * unknown name. path_type defaults to absolute, a missing parameters array gives an empty
         * list, and a missing component_id or activity_name becomes an empty string.
         */
        @JvmStatic
        fun parseMapping(json: JSONObject): EventMapping {
            val eventName = json.getString("event_name")

            val method = json.getString("method").uppercase(Locale.ENGLISH)
            val methodType = ExecutionMode.valueOf(method)

            val eventType = json.getString("event_type").uppercase(Locale.ENGLISH)
            val eventTypEnum = InteractionType.valueOf(eventType)

            val appVersion = json.getString("app_version")

            val pathJson = json.getJSONArray("path")
            val path = mutableListOf<EventPath>()
            for (i in 0..<pathJson.length()) 
                path.add(EventPath(pathJson.getJSONObject(i)))
            val pathTypeStr = json.optString("path_type", "absolute")
            val parametersJson = json.optJSONArray("parameters")
            val parameters = mutableListOf<EventParameter>()
            if (parametersJson != null) {
                for (i in 0 until parametersJson.length()) 
                    parameters.add(EventParameter(parametersJson.getJSONObject(i)))
            }
            val componentId = json.optString("component_id")
            val activityName = json.optString("activity_name")

            return EventMapping(
                eventName, methodType, eventTypEnum, appVersion, path, parameters, 
                componentId, pathTypeStr, activityName
            )
        }

        /**
         * Swaps two slots in place. Equal indices leave the array unchanged, and an index outside
         * the array throws.
         */
        @JvmStatic
        fun swapElements(items: Array<SortItem?>, i1: Int, i2: Int) {
            val tmp = items[i1]
            items[i1] = items[i2]
            items[i2] = tmp
        }

        /**
         * Renders each byte as two lowercase hex digits. Formatter treats a negative Byte as its
         * unsigned value, so −1 becomes ff and the bytes 0x0A, −1 give 0aff.
         */
        @JvmStatic
        fun toHexString(bytes: ByteArray): String {
            val builder = StringBuilder(bytes.size * 2)
            for (i in bytes.indices) {
                builder.append(String.format("%02x", bytes[i]))
            }
            return builder.toString()
        }

        /**
         * Decodes a shape's style record from reader. The type is found by matching styles.stamp
         * against ShapeType.typeId, and defaults to Line when nothing matches. A Container reads
         * the shared header into a LongListSnapshot, then an unsigned-short count of longs and one
         * optional trailing long. Every other type reads the header into an ExtendedSnapshot, then
         * up to four optional sections, each skipped once reader is at its end: primary holder,
         * secondary block, tertiary style block, and a trailing group that is read and dropped.
         * shape.styles must be the snapshot subclass the type expects, or the cast throws.
         */
        @JvmStatic
        fun readShape(shape: Shape, reader: EncryptedStream) {
            val typeId = shape.styles.stamp
            var type = ShapeType.Line
            for (candidate in ShapeType.values()) {
                if (candidate.typeId == typeId) {
                    type = candidate
                    break
                }
            }
            if (type == ShapeType.Container) {
                val snapshot = shape.styles as LongListSnapshot
                readSnapshotHeader(snapshot, reader)
                val count = reader.readUnsignedShort()
                for (i in 0 until count) {
                    snapshot.values.add(reader.readLong())
                }
                if (!reader.atEnd()) {
                    // The trailing long is read only to move past it.
                    reader.readLong()
                }
                return
            }
            val snapshot = shape.styles as ExtendedSnapshot
            readSnapshotHeader(snapshot, reader)
            if (reader.atEnd()) {
                return
            }
            // Each optional section is attached to snapshot before its fields are read, so a read
            // that throws midway leaves a partly filled section in place.
            val holder = PolyHolder(16, 0.toByte())
            snapshot.primary = holder
            (holder.data as HwpNumber).value = reader.readLong()
            holder.count = reader.readInt()
            (holder.extra as BitFlags).bits = reader.readLong()
            val kind = reader.readByteAsShort().toByte()
            // Look up the entry whose code matches the stored value
            for (code in LayoutMetrics.values(3)) {
                val value = when (code) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    else -> throw NullPointerException()
                }
                if (value == kind.toInt()) {
                    break
                }
            }
            if (reader.atEnd()) {
                return
            }
            val block = AnnotationManager(8)
            snapshot.secondary = block
            BlockReader.readInto(block, reader)
            if (reader.atEnd()) {
                return
            }
            val styleBlock = MultiListener(9)
            snapshot.tertiary = styleBlock
            val styleCode = reader.readLong().toInt().toByte()
            // Look up the entry whose code matches the stored value
            for (code in LayoutMetrics.values(11)) {
                val value = when (code) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    4 -> 3
                    5 -> 4
                    6 -> 5
                    7 -> 6
                    8 -> 7
                    9 -> 8
                    10 -> 13
                    11 -> 14
                    else -> throw NullPointerException()
                }
                if (value == styleCode.toInt()) {
                    break
                }
            }
            (styleBlock.owner as holders.ValueHolder).value = reader.readLong()
            // The two ints after the style value are read only to advance the stream.
            reader.readInt()
            reader.readInt()
            if (reader.atEnd()) {
                return
            }
            // The final long, single byte and byte-as-short are consumed without being stored.
            reader.readLong()
            reader.readFully(ByteArray(1))
            reader.readByteAsShort()
        }

        /**
         * Reads the header that every snapshot shares, in a fixed order. Only count and mode are
         * stored; the other integers, shorts and the long are read just to advance the stream.
         * Next comes an unsigned-short count of pairs. The primary transform takes six doubles and
         * each pair takes twelve, so a count of 2 reads 6 + 24 = 30 doubles. New pairs are
         * appended to envelopes.secondary without clearing it first.
         */
        @JvmStatic
        fun readSnapshotHeader(snapshot: Snapshot, reader: EncryptedStream) {
            reader.readInt()
            reader.readInt()
            reader.readUnsignedShort()
            reader.readUnsignedShort()
            snapshot.count = reader.readInt()
            snapshot.mode = reader.readInt()
            reader.readInt()
            reader.readInt()
            reader.readLong()
            reader.readShort()
            reader.readInt()
            reader.readInt()
            val transforms = snapshot.envelopes
            val count = reader.readUnsignedShort()
            readDoubles(transforms.primary as CallbackHub, reader)
            for (i in 0 until count) {
                val pair = PairedVectors()
                (transforms.secondary as ArrayList<Any?>).add(pair)
                readDoubles(pair.vectorA, reader)
                readDoubles(pair.vectorB, reader)
            }
        }
    }

    // Abstract layout queries that a subclass must implement; none of the companion helpers call
    // them.
    abstract fun getMaxHeight(): Int

    abstract fun getMinHeight(): Int

    abstract fun measureChild(child: View): Int

    abstract fun getScrollRange(coordinatorLayout: CoordinatorLayout): Int

    abstract fun getOrientation(): Int

    abstract fun isAtEdge(position: Float): Boolean

    abstract fun isAnchored(child: View): Boolean

    abstract fun isInside(parent: Float, child: Float): Boolean

    abstract fun shouldSnap(drawerView: View, yVelocity: Float): Boolean

    abstract fun setTopMargin(ml: ViewGroup.MarginLayoutParams, px: Int)

    abstract fun setMargins(ml: ViewGroup.MarginLayoutParams, left: Int, right: Int)

    abstract fun getTopMargin(ml: ViewGroup.MarginLayoutParams): Int

    abstract fun getScale(layerType: Int): Float

    abstract fun getEdgeMargin(ml: ViewGroup.MarginLayoutParams): Int

    abstract fun getLayoutId(): Int

    abstract fun getMode(): Int
}
