/*
 * Collects static helpers behind an abstract progress-and-state contract whose six abstract
 * members subclasses implement; none of the helpers call them. The companion holds the only shared
 * state: a background pool built once under double-checked locking, and a flag that turns off
 * layout suppression after the first NoSuchMethodError. The PDF conversion opens a renderer, polls
 * its state until loading ends, then draws each page into a PdfDocument while reporting progress
 * from 0 to 100. View matching walks a view tree recursively against a path of components. The
 * remaining helpers adapt Android, serialization, coroutine and WorkManager types, or validate
 * input by throwing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.util

import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.CancellationSignal
import android.os.Parcel
import android.os.Parcelable
import android.os.UserManager
import android.view.View
import android.view.ViewGroup
import app.convert.ConvertProgressConsumer
import app.crypto.stream.EncryptedStream
import app.match.ViewMatch
import app.render.HwpxPageRenderer
import app.render.HwpxPageLoader
import app.render.PageRenderer
import app.state.OpenAdLoadCallback
import app.state.IdAndState as WorkSpec
import androidx.work.impl.model.WorkSpec.IdAndState as WorkSpecRecord
import app.types.EventPath
import app.types.MatchFlags
import app.types.ViewTextReader
import app.state.CollectionUtils
import com.facebook.internal.Utility
import android.app.NotificationManager
import androidx.core.app.NotificationManagerCompat as NotificationCompatManager
import androidx.core.content.ContextCompat
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.wrapWithContinuationImpl
import doc.model.StateList
import executor.PoolThreadFactory
import fields.FieldHolder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import executor.NumberedThreadFactory
import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.text.MatcherMatchResult
import org.xml.sax.SAXNotRecognizedException
import org.xml.sax.SAXNotSupportedException
import org.xml.sax.XMLReader

abstract class CompatUtils {
    abstract fun setProgress(progress: Int)
    abstract fun isReady(): Boolean
    abstract fun setFlagA(flag: Boolean)
    abstract fun setFlagB(flag: Boolean)
    abstract fun finish()
    abstract fun setState(state: Int)

    companion object {
        // Volatile so that a thread reading a non-null value in the unlocked first check of
        // getBackgroundExecutor also sees the fully built pool.
        @Volatile
        @JvmField
        var executor: ThreadPoolExecutor? = null

        @JvmField
        var secondaryExecutor: ThreadPoolExecutor? = null

        // Starts true and is cleared for good the first time suppressLayout hits NoSuchMethodError
        // below Android Q, so later calls skip the attempt.
        @JvmField
        var layoutSuppressSupported = true

        // Sets a SAX feature but ignores parsers that do not recognize or support it, which keep
        // their default; any other exception still propagates.
        @JvmStatic
        fun setFeatureQuietly(reader: XMLReader, name: String, value: Boolean) {
            try {
                reader.setFeature(name, value)
            } catch (expected: SAXNotSupportedException) {
            } catch (expected: SAXNotRecognizedException) {
            }
        }

        // Throws IllegalArgumentException rather than NullPointerException, so callers see the
        // given message as an argument error.
        @JvmStatic
        fun requireNonNull(obj: Any?, message: String) {
            if (obj == null) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun suppressLayout(viewGroup: ViewGroup, suppress: Boolean) {
            // From Android Q the method is public and is called directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                viewGroup.suppressLayout(suppress)
                return
            }
            // Below Q the call is tried only while the flag is still set.
            if (layoutSuppressSupported) {
                try {
                    viewGroup.suppressLayout(suppress)
                } catch (e: NoSuchMethodError) {
                    layoutSuppressSupported = false
                }
            }
        }

        // Waits until the renderer has loaded the document, then draws every page into a PDF.
        @JvmStatic
        fun convertDocumentToPdf(
            context: Context, file: File, outputFile: File,
            progressConsumer: ConvertProgressConsumer, cancellationSignal: CancellationSignal
        ): Boolean {
            // Returns true only after the PDF has been written. It returns false for file names
            // that end in neither ".hwp" nor ".hwpx", on cancellation, on a state of 0 or 4, when
            // the wait passes 60 seconds, or on any Exception or OutOfMemoryError.
            val startTime: Long = System.currentTimeMillis()
            val isHwp: Boolean = file.name.endsWith(".hwp")
            if (!isHwp && !file.name.endsWith(".hwpx")) return false
            // ".hwp" picks HwpxPageRenderer and ".hwpx" picks HwpxPageLoader; the check above has
            // already returned for every other name, so nothing is opened for them.
            val renderer: PageRenderer = if (isHwp) HwpxPageRenderer(context) else HwpxPageLoader(context)
            try {
                renderer.openFile(file)
                // lastState starts at 0, so an initial state of 0 is not a change; until the
                // renderer moves, only cancellation or the timeout ends the wait.
                var lastState = 0
                while (true) {
                    if (cancellationSignal.isCanceled) return false
                    // The 60-second limit is measured from method entry and covers only this
                    // waiting loop, not the drawing below.
                    if (System.currentTimeMillis() - startTime > 60000L) return false
                    val currentState = renderer.state
                    // An unchanged state is polled again every 25 ms. A change is handled once,
                    // after a 1 ms pause: 1 reports 0, 2 reports 10, 3 leaves the loop, and 0 or 4
                    // aborts; any other value is only recorded.
                    if (currentState == lastState) {
                        try { Thread.sleep(25) } catch (ignored: InterruptedException) {}
                    } else {
                        try { Thread.sleep(1) } catch (ignored: InterruptedException) {}
                        if (currentState == 0) return false
                        if (currentState == 1) progressConsumer.accept(0)
                        else if (currentState == 2) progressConsumer.accept(10)
                        else if (currentState == 3) break
                        else if (currentState == 4) return false
                        lastState = currentState
                    }
                }

                // The end of loading counts as 20; the pages fill the remaining 80.
                progressConsumer.accept(20)
                val pdfDocument = PdfDocument()
                try {
                    // Opening the stream creates or truncates outputFile before any page is drawn,
                    // so an early return below leaves it empty. use closes the stream and the
                    // finally closes the PdfDocument on every exit.
                    FileOutputStream(outputFile).use { fileOutputStream ->
                        val pageCount = renderer.pageCount
                        // Every page takes the renderer's single width and height.
                        val width = renderer.pageWidth
                        val height = renderer.pageHeight
                        for (i in 0 until pageCount) {
                            if (cancellationSignal.isCanceled) return false
                            // A state that drops back to 0 during drawing aborts, just like
                            // cancellation.
                            if (renderer.state == 0) return false
                            val build = PdfDocument.PageInfo.Builder(width, height, i + 1).create()
                            val startPage = pdfDocument.startPage(build)
                            // Drawing holds the renderer's monitor, which excludes other blocks
                            // synchronized on the same renderer. A page that fails isPageValid is
                            // still started and finished, so the PDF keeps pageCount pages
                            // numbered from 1, with that page left blank.
                            synchronized(renderer) {
                                if (renderer.isPageValid(i)) {
                                    renderer.drawPage(startPage.canvas, i)
                                }
                            }
                            pdfDocument.finishPage(startPage)
                            // Example: with 4 pages, index 0 reports (1/4)*80+20 = 40 and index 3
                            // reports 100.
                            progressConsumer.accept(((i + 1.0f) / pageCount * 80.0f + 20.0f).toInt())
                        }
                        pdfDocument.writeTo(fileOutputStream)
                    }
                } finally {
                    pdfDocument.close()
                }
                return true
            } catch (e: Exception) {
                return false
            } catch (e: OutOfMemoryError) {
                return false
            } finally {
                // release runs on every exit, including the false returns and the caught errors.
                renderer.release()
            }
        }

        // A non-zero int means an object follows, and creator reads it from the parcel; zero
        // returns null without reading further.
        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        // The pool size is the processor count minus one, clamped to 2..4: 1 processor gives 2, 4
        // give 3 and 8 give 4. The flag is only passed on to PoolThreadFactory.
        @JvmStatic
        fun createFixedThreadPool(flag: Boolean): ExecutorService {
            val factory: ThreadFactory = PoolThreadFactory(flag)
            val availableProcessors = Runtime.getRuntime().availableProcessors()
            val max = Math.max(2, Math.min(availableProcessors - 1, 4))
            return Executors.newFixedThreadPool(max, factory)
        }

        // matcher.find(i) resets the matcher and searches from index i. A hit wraps the matcher
        // and its input; a miss gives null.
        @JvmStatic
        fun findMatchResult(matcher: Matcher, i: Int, charSequence: CharSequence): MatcherMatchResult? {
            return if (matcher.find(i)) MatcherMatchResult(matcher, charSequence) else null
        }

        // The cast throws IllegalStateException naming the actual decoder class when the format is
        // not JSON; asJsonEncoder below does the same for encoders.
        @JvmStatic
        fun asJsonDecoder(decoder: Decoder): JsonDecoder {
            return decoder as? JsonDecoder ?: throw IllegalStateException(
                "This serializer can be used only with Json format." +
                        "Expected Decoder to be JsonDecoder, got ${decoder::class}"
            )
        }

        @JvmStatic
        fun asJsonEncoder(encoder: Encoder): JsonEncoder {
            return encoder as? JsonEncoder ?: throw IllegalStateException(
                "This serializer can be used only with Json format." +
                        "Expected Encoder to be JsonEncoder, got ${encoder::class}"
            )
        }

        // ASM test classes, the util Trace*Visitor and Check*Adapter classes, and their nested
        // classes return at once. Any other class must have its .class resource readable from its
        // class loader and must carry 65535 in the unsigned short after the first int; otherwise
        // IllegalStateException is thrown.
        @JvmStatic
        fun checkAsmClassVersion(instance: Any) {
            val aClass: Class<*> = instance.javaClass
            // Turns a name such as org.objectweb.asm.Foo into the slash form
            // org/objectweb/asm/Foo, which both the patterns and the resource lookup use.
            val internalName: String = aClass.name.replace('.', '/')
            if (internalName.startsWith("org/objectweb/asm/") && (internalName.contains(
                    "Test$"
                ) || Pattern.matches(
                    "org/objectweb/asm/util/Trace(Annotation|Class|Field|Method|Module|RecordComponent|" +
                            "Signature)Visitor(\\$.*)?", internalName
                ) || Pattern.matches(
                    "org/objectweb/asm/util/Check(Annotation|Class|Field|Method|Module|RecordComponent|" +
                            "Signature)Adapter(\\$.*)?", internalName
                ))
            ) {
                return
            }
            val resourceAsStream: InputStream = aClass.classLoader.getResourceAsStream("$internalName.class")
                ?: throw IllegalStateException("Bytecode not available, can't check class version")
            val version = try {
                // use closes the stream even when a read fails, and an IOException is rethrown as
                // IllegalStateException.
                DataInputStream(resourceAsStream).use { dataInputStream ->
                    dataInputStream.readInt()
                    dataInputStream.readUnsignedShort()
                }
            } catch (e: IOException) {
                throw IllegalStateException("I/O error, can't check class version", e)
            }
            if (version != 65535) throw IllegalStateException(
                "ASM9_EXPERIMENTAL can only be used by classes compiled with --enable-preview"
            )
        }

        // Reads the stream strictly in sequence: the header, then one long stored in the holder's
        // entry, then a long, a long, an unsigned short and a long that are discarded, then
        // skipRemaining, and only then the paragraph parsing into callback.fields. Dropping or
        // reordering a read shifts every later value. A holder of another type throws at the cast,
        // and a null one throws at the !!.
        @JvmStatic
        fun readFields(callback: OpenAdLoadCallback, encryptedStream: EncryptedStream) {
            val fieldHolder = callback.holder as FieldHolder?
            encryptedStream.readHeader()
            fieldHolder!!.entry.value = encryptedStream.readLong()
            encryptedStream.readLong()
            encryptedStream.readLong()
            encryptedStream.readUnsignedShort()
            encryptedStream.readLong()
            encryptedStream.skipRemaining()
            FieldMath.parseParagraphs(callback.fields as StateList, encryptedStream)
        }

        // str[i] throws StringIndexOutOfBoundsException when i lies outside str; any character
        // other than '-' gives an IllegalArgumentException naming the index and the character
        // found.
        @JvmStatic
        fun expectHyphenAt(i: Int, str: String) {
            val charAt = str[i]
            if (charAt == '-') return
            throw IllegalArgumentException(
                "Expected '-' (hyphen) at index $i, but was '$charAt'"
            )
        }

        // Accepts only an array of size 2 with both entries non-null; require throws
        // IllegalArgumentException with str in the message.
        @JvmStatic
        fun requireTwoValues(array: Array<BigInteger?>, str: String) {
            require(array.size == 2 && array[0] != null && array[1] != null) {
                "'$str' must consist of exactly 2 (non-null) values"
            }
        }

        // Double-checked locking on the class object builds the pool once. With an unbounded
        // LinkedBlockingQueue, ThreadPoolExecutor adds threads beyond the core size only when the
        // queue refuses a task. Tasks therefore run on the single core thread in queue order, and
        // the maximum of 2 and the 60-second keep-alive do not come into play.
        @JvmStatic
        fun getBackgroundExecutor(): ExecutorService {
            if (executor == null) {
                synchronized(CompatUtils::class.java) {
                    if (executor == null) {
                        executor = ThreadPoolExecutor(
                            1, 2, 60L, TimeUnit.SECONDS,
                            LinkedBlockingQueue(),
                            NumberedThreadFactory(1)
                        )
                    }
                }
            }
            return executor!!
        }

        @JvmStatic
        fun invokeWithCompletion(
            function: (Any?, Continuation<Any?>) -> Any?, receiver: Any?, completion: Continuation<Any?>
        ): Any? {
            // The completion is wrapped in a continuation of its context (a restricted one for an
            // empty context) before the function is invoked.
            return (function as suspend Any?.() -> Any?).wrapWithContinuationImpl(receiver, completion)
        }

        // A continuation that is not a ContinuationImpl is returned unchanged. Otherwise the
        // ContinuationImpl is asked for its intercepted form, which it builds through its
        // context's ContinuationInterceptor.
        @JvmStatic
        fun intercept(continuation: Continuation<Any?>): Continuation<Any?> {
            val impl = continuation as? ContinuationImpl ?: return continuation
            return impl.intercepted() ?: continuation
        }

        @JvmStatic
        fun createCoroutineUnintercepted(
            function: (Any?, Continuation<Any?>) -> Any?, receiver: Any?, completion: Continuation<Any?>
        ): Continuation<*> {
            // A function that is already a continuation implementation creates its own coroutine.
            // Otherwise it is wrapped; an empty context gets a wrapper that carries no context.
            if (function is BaseContinuationImpl) return function.create(receiver, completion)
            return (function as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion)
        }

        // UserManager.isUserUnlocked needs API 24; the !! throws if the service lookup returns
        // null.
        @JvmStatic
        fun isUserUnlocked(context: Context): Boolean {
            return context.getSystemService(UserManager::class.java)!!.isUserUnlocked
        }

        // Arrays of different lengths return false at once. For equal lengths, every index is
        // visited even after a mismatch, with the results and-ed together.
        @JvmStatic
        fun contentEquals(first: IntArray, second: IntArray): Boolean {
            if (first.size != second.size) return false
            var allEqual = true
            for (index in first.size - 1 downTo 0) {
                allEqual = allEqual and (first[index] == second[index])
            }
            return allEqual
        }

        // Entries come in triples: code point, group (a new group starts a new line), separator flag.
        @JvmStatic
        fun codePointsToText(values: IntArray?): String {
            // Null, or fewer than three entries, gives an empty string; trailing entries that do
            // not fill a triple are ignored.
            if (values == null || values.size < 3) return ""
            val sb = java.lang.StringBuilder(values.size / 3)
            var i = 0
            var lastGroup = Int.MIN_VALUE
            while (i + 2 < values.size) {
                val codePoint = values[i]
                val group = values[i + 1]
                // An entry counts as a separator when its flag is non-zero or its code point is
                // whitespace.
                val isSeparator = !(values[i + 2] == 0 && !Character.isWhitespace(codePoint))
                // On a group change, trailing spaces are trimmed and one newline is added, unless
                // the text is empty or already ends in a newline.
                if (lastGroup != Int.MIN_VALUE && group != lastGroup) {
                    while (sb.length > 0 && sb[sb.length - 1] == ' ') sb.setLength(sb.length - 1)
                    if (sb.length > 0 && sb[sb.length - 1] != '\n') sb.append('\n')
                }
                // Zero and invalid code points add nothing, not even a separator space, but they
                // still update lastGroup.
                if (Character.isValidCodePoint(codePoint) && codePoint != 0) {
                    // Separators collapse: a space follows only a character that is neither a
                    // space nor a newline, and never starts the text.
                    if (isSeparator) {
                        if (sb.length != 0) {
                            val charAt = sb[sb.length - 1]
                            if (charAt != ' ' && charAt != '\n') sb.append(' ')
                        }
                    } else {
                        sb.appendCodePoint(codePoint)
                    }
                }
                lastGroup = group
                i += 3
            }
            // Example: [72,0,0, 105,0,0, 32,0,0, 33,1,0] builds "Hi" and then a space. The group
            // change trims the space and adds a newline, then "!" follows, giving "Hi\n!". This
            // final loop removes any trailing whitespace.
            while (sb.length > 0 && Character.isWhitespace(sb[sb.length - 1])) sb.setLength(sb.length - 1)
            return sb.toString()
        }

        // Collects the views matching path from level onward, each keyed by appending ".index" to
        // mapKey. A view at visible position 2 under "root" gets "root.2", and its first visible
        // child gets "root.2.0".
        @JvmStatic
        fun findViewsByPath(view: View?, path: List<EventPath>, level: Int, index: Int, mapKey: String): ArrayList<ViewMatch> {
            val childKey = "$mapKey.$index"
            val mList: ArrayList<ViewMatch> = ArrayList()
            if (view == null) return mList

            // Past the end of the path, the view is added as it stands, and the child loop at the
            // bottom then adds every visible descendant the same way.
            if (level >= path.size) {
                mList.add(ViewMatch(view, childKey))
            } else {
                val component = path[level]
                val name = component.className
                // ".." restarts from the parent's visible children at the next level, this view
                // and its siblings included, and skips the checks and the child loop below.
                if (name == "..") {
                    val parent = view.parent
                    if (parent is ViewGroup) {
                        val visibleChildren = getVisibleChildren(parent)
                        for (childIndex in visibleChildren.indices) {
                            mList.addAll(findViewsByPath(visibleChildren[childIndex], path, level + 1, childIndex, childKey))
                        }
                    }
                    return mList
                }
                // "." accepts the current view and ends this branch without visiting its children.
                if (name == ".") {
                    mList.add(ViewMatch(view, childKey))
                    return mList
                }
                val componentIndex = component.index
                val matchFlags = component.matchBitmask
                // A component index of -1 accepts any position; index counts only visible
                // children, as getVisibleChildren drops the rest.
                if (componentIndex != -1 && index != componentIndex) return mList
                // When the canonical class name differs, a name containing "android." can still
                // match if the view's simple name equals what CollectionUtils.element returns for
                // position 1 of the dot-split name; any other name rejects the view.
                if (view.javaClass.canonicalName != name) {
                    if (!Pattern.compile(".*android\\..*").matcher(name).matches()) {
                        return mList
                    }
                    val parts = component.className.split(".")
                    if (parts.isEmpty()) return mList
                    val simpleName = CollectionUtils.element(1, parts) as String?
                    if (view.javaClass.simpleName != simpleName) return mList
                }
                // Each flag set in the bitmask adds one check, and the first failed check rejects
                // the view. For text, description, hint and tag, the stored value may equal either
                // the view's string or Utility.sha256hash of it, with a null or empty string first
                // replaced by "".
                if (MatchFlags.ID.value and matchFlags > 0 && component.viewId != view.id) return mList

                if (MatchFlags.TEXT.value and matchFlags > 0) {
                    val text = component.text
                    val viewText = ViewTextReader.text(view)
                    val normalized = Utility.sha256hash(Utility.coerceValueIfNullOrEmpty(viewText, ""))
                    if (text != viewText && text != normalized) return mList
                }

                if (MatchFlags.DESCRIPTION.value and matchFlags > 0) {
                    val description = component.description
                    val text2 = if (view.contentDescription == null) "" else view.contentDescription.toString()
                    val normalized2 = Utility.sha256hash(Utility.coerceValueIfNullOrEmpty(text2, ""))
                    if (description != text2 && description != normalized2) return mList
                }

                if (MatchFlags.HINT.value and matchFlags > 0) {
                    val hint = component.hint
                    val hintText = ViewTextReader.hint(view)
                    val normalized3 = Utility.sha256hash(Utility.coerceValueIfNullOrEmpty(hintText, ""))
                    if (hint != hintText && hint != normalized3) return mList
                }

                if (MatchFlags.TAG.value and matchFlags > 0) {
                    val tag = component.tag
                    val text3 = if (view.tag == null) "" else view.tag.toString()
                    val normalized4 = Utility.sha256hash(Utility.coerceValueIfNullOrEmpty(text3, ""))
                    if (tag != text3 && tag != normalized4) return mList
                }

                // Only a view that passes at the last path level is added here; a view at an
                // earlier level only passes the walk on to its children.
                if (level == path.size - 1) {
                    mList.add(ViewMatch(view, childKey))
                }
            }
            // Children are searched at level + 1, with their visible positions as index.
            if (view is ViewGroup) {
                val visibleChildren2 = getVisibleChildren(view)
                for (index2 in visibleChildren2.indices) {
                    mList.addAll(findViewsByPath(visibleChildren2[index2], path, level + 1, index2, childKey))
                }
            }
            return mList
        }

        // Keeps only children whose visibility is VISIBLE, dropping INVISIBLE and GONE ones, in
        // child order.
        @JvmStatic
        fun getVisibleChildren(viewGroup: ViewGroup): ArrayList<View> {
            val arrayList = ArrayList<View>()
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val childAt = viewGroup.getChildAt(i)
                if (childAt.visibility == View.VISIBLE) {
                    arrayList.add(childAt)
                }
            }
            return arrayList
        }

        // Writes bytes of value as lowercase hex, two ASCII bytes per byte, starting at
        // out[startIndex]. It runs from byte 7 - skipBytes down to byte 8 - paddingSize, where
        // byte 0 is the lowest. That makes paddingSize - skipBytes bytes, and none when skipBytes
        // >= paddingSize; for example, value 0xAB with skipBytes 6 and paddingSize 8 writes
        // "00ab".
        @JvmStatic
        fun encodeBlock(value: Long, startIndex: Int, skipBytes: Int, paddingSize: Int, out: ByteArray) {
            val offset = 8 - paddingSize
            var byteIndex = 7 - skipBytes
            var currentIndex = startIndex
            while (byteIndex >= offset) {
                val intValue: Int = (value shr (byteIndex * 8) and 255L).toInt()
                // forDigit gives the digits for the high and low nibbles; they are packed into one
                // int and split again into two bytes below.
                val hexValue: Int = (Character.forDigit(intValue shr 4, 16).code shl 8) or Character.forDigit(intValue and 15, 16).code
                out[currentIndex++] = (hexValue shr 8).toByte()
                out[currentIndex++] = hexValue.toByte()
                byteIndex--
            }
        }

        // Copies the id and state into the app's IdAndState type.
        @JvmStatic
        fun copyOf(workSpecRecord: WorkSpecRecord): WorkSpec {
            return WorkSpec(workSpecRecord.id, workSpecRecord.state)
        }

        @JvmStatic
        fun notifyCompat(context: Context, id: Int, notification: Notification) {
            // The notification is dropped without any error when POST_NOTIFICATIONS is not
            // granted.
            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                return
            }
            val notificationCompatManager = NotificationCompatManager.from(context)
            val notificationManager = context.getSystemService(NotificationManager::class.java)!!
            val extras = notification.extras
            // Without extras, or without the side-channel flag set, the platform
            // NotificationManager posts the notification directly with a null tag.
            if (extras == null || !extras.getBoolean("android.support.useSideChannel")) {
                notificationManager.notify(null, id, notification)
                return
            }
            // The notification is queued to the side channel (NotificationManagerCompat's side-channel
            // service) and any copy already posted directly under this id is cancelled.
            notificationCompatManager.notify(null, id, notification)
            notificationManager.cancel(null, id)
        }
    }
}
