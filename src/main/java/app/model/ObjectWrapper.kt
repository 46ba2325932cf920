/*
 * One mutable holder plays many roles, and each constructor picks a type code and fills data and
 * index to match it. By role, it reads a JSON value tree from a JsonTokenizer, grows and pools
 * char buffers, compresses bitmaps for a Glide transcoder, builds alert dialogs, tracks ten
 * counter levels, handles cloud rename callbacks, sets bottom sheet state and resolves billing
 * futures. Each method casts data to the class its role expects, so calling a method meant for
 * another role throws a ClassCastException. index is reused as a write position, nesting depth,
 * image quality, theme id, adapter position, sheet state, billing source or object id.
 */
package app.model

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.view.accessibility.AccessibilityViewCommand

import app.callbacks4.BillingClientImpl as BillingConnection
import app.callbacks4.BillingStateListener
import app.callbacks4.BillingClientImpl as OverrideBillingClient
import com.android.billingclient.api.BillingResult
import app.cloud.api.UpdateCallback
import app.config.ConfigMode
import app.config.ConfigSpec
import app.databinding.ActivityCloudManagerBinding
import app.dimension.ArrayDimension
import app.json.reader.CharArrayPools
import app.json.reader.PoolLimits
import app.json.reader.failTrailingComma
import app.json.reader.tokenDescription
import app.lexer.JsonTokenizer

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar

import restore.PageMatchState

import org.apache.poi.hpsf.IllegalPropertySetDataException
import org.apache.poi.util.LittleEndian

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonUnquotedLiteral

import java.io.ByteArrayOutputStream
import java.io.Serializable

/**
 * Multi-purpose object: [type] selects the role it plays and what [data] holds.
 */
class ObjectWrapper : ResourceTranscoder<Bitmap, ByteArray>, UpdateCallback, CallbackToFutureAdapter.Resolver<Any>, AccessibilityViewCommand {

    /**
     * Role code set by the constructors; only toString and attachCompleter branch on it, and the
     * other methods rely on the casts of data instead.
     */
    @JvmField
    var type: Int = 0

    /**
     * Its meaning depends on the role: while reading JSON it counts the objects still open, and
     * for char buffers it is the number of characters written so far.
     */
    @JvmField
    var index: Int = 0

    @JvmField
    var data: Any? = null

    /**
     * Sets only the type; index stays 0 and data stays null until a caller assigns them, as
     * createDefault does.
     */
    constructor(type: Int, marker: Char) {
        this.type = type
    }

    constructor(index: Int, value: Serializable?, type: Int) {
        this.type = type
        this.index = index
        data = value
    }

    constructor(value: Any?, index: Int, type: Int) {
        this.type = type
        data = value
        this.index = index
    }

    /**
     * Type 14 starts with an empty map and takes index from the caller.
     */
    constructor(index: Int) {
        type = 14
        this.index = index
        data = HashMap<Any, Any>()
    }

    /**
     * Reads an array header from [bytes] starting at [offset].
     */
    constructor(offset: Int, bytes: ByteArray) {
        type = 18
        index = LittleEndian.getInt(bytes, offset)
        // The count is read as unsigned, so a set high bit gives a large positive value that fails
        // the range check instead of slipping through as a negative number.
        val count = LittleEndian.getInt(bytes, offset + 4).toLong() and 0xffffffffL
        var position = offset + 8
        if (1L > count || count > 31L) {
            throw IllegalPropertySetDataException("Array dimension number $count is not in [1; 31] range")
        }
        val size = count.toInt()
        val dimensions = arrayOfNulls<ArrayDimension>(size)
        data = dimensions
        // Each dimension takes 8 bytes after the 8-byte header, so with count 2 they start at
        // offset+8 and offset+16 and the whole header spans 24 bytes.
        for (i in 0 until size) {
            dimensions[i] = ArrayDimension(position, bytes)
            position += 8
        }
    }

    /**
     * Type 10 gets ten levels for updateStack and reset. Type 12 gets JPEG at quality 100 for
     * transcode. Any other type gets an empty StringBuilder.
     */
    constructor(type: Int, marker: Byte) {
        this.type = type
        when (type) {
            10 -> {
                data = IntArray(10)
                index = -1
            }
            12 -> {
                data = Bitmap.CompressFormat.JPEG
                index = 100
            }
            else -> {
                index = 0
                data = StringBuilder()
            }
        }
    }

    constructor(settings: JsonConfiguration, lexer: JsonTokenizer) {
        type = 8
        data = lexer
    }

    constructor(context: Context) : this(context, 0)

    constructor(context: Context, themeResId: Int) {
        type = 9
        data = AlertDialog.Builder(context, themeResId)
        index = themeResId
    }

    /**
     * Reads a JSON object while nested objects are read through [callRecursive].
     */
    suspend fun DeepRecursiveScope<Unit, JsonElement>.readObject(): JsonElement {
        // Runs inside the DeepRecursiveFunction built in readElement, so nested values are read
        // through callRecursive and do not add call-stack frames; the LinkedHashMap keeps keys in
        // source order.
        val lexer = data as JsonTokenizer
        var next = lexer.consumeToken(6)
        if (lexer.peekToken() == 4.toByte()) {
            lexer.fail("Unexpected leading comma")
        }
        val builder = LinkedHashMap<String, JsonElement>()
        while (lexer.hasValue()) {
            val key = lexer.readString()
            lexer.consumeToken(5)
            // callRecursive runs the lambda in readElement again, which picks readObject for a
            // nested '{' and readElement for anything else.
            val element = callRecursive(Unit)
            builder[key] = element
            next = lexer.nextToken()
            // After a value, only a comma continues the loop, token 7 ends the object, and any
            // other token fails.
            if (next != 4.toByte()) {
                if (next != 7.toByte()) {
                    lexer.fail("Expected end of the object or comma")
                }
                break
            }
        }
        if (next == 6.toByte()) {
            lexer.consumeToken(7)
        } else if (next == 4.toByte()) {
            failTrailingComma(lexer, "object")
        }
        return JsonObject(builder)
    }

    /**
     * Pairs index with the ConfigMode in data; for createDefault this gives index 0 with
     * ConfigMode.DEFAULT.
     */
    fun build(): ConfigSpec {
        return ConfigSpec(index, data as ConfigMode)
    }

    /** Creates the [AlertDialog] but does not show it. */
    fun createDialog(): AlertDialog {
        return (data as AlertDialog.Builder).create()
    }

    /**
     * Ensures that the char array can hold at least offset + additionalLength characters.
     */
    fun ensureCapacity(offset: Int, additionalLength: Int) {
        // Example: offset 10, additionalLength 5 and a 12-char buffer give a required length of
        // 15; since 12 <= 15 the buffer grows to max(20, 15) = 20. The grow also happens when size
        // equals the requirement exactly.
        val requiredLength = additionalLength + offset
        val buffer = data as CharArray
        if (buffer.size <= requiredLength) {
            val newLength = Math.max(offset * 2, requiredLength)
            data = java.util.Arrays.copyOf(buffer, newLength)
        }
    }

    override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<ByteArray> {
        val stream = ByteArrayOutputStream()
        // Format comes from data and quality from index, so the type 12 constructor yields JPEG at
        // quality 100.
        resource.get().compress(
            data as Bitmap.CompressFormat,
            index,
            stream
        )
        // The bitmap resource is released once its bytes are in the stream; the returned resource
        // owns only the byte array from toByteArray.
        resource.recycle()
        return BytesResource(stream.toByteArray())
    }

    /**
     * Refreshes the adapter row at index whatever the result, then hides the loading dialog.
     */
    override fun onResult(result: Any?) {
        result as Boolean?
        (data as CloudManagerActivity).adapter.notifyItemChanged(index)
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
    }

    /**
     * Reads the next JSON value from the tokenizer.
     */
    fun readElement(): JsonElement {
        // The token is only peeked, so each branch consumes it itself.
        val lexer = data as JsonTokenizer
        val token = lexer.peekToken()
        return when (token) {
            // string
            1.toByte() -> readPrimitive(isString = true)
            // unquoted literal
            0.toByte() -> readPrimitive(isString = false)
            // '{'
            6.toByte() -> {
                val result: JsonElement
                // index counts open objects; only the object that brings the count to exactly 200
                // is handed to a DeepRecursiveFunction, and shallower objects use plain recursion.
                if (++index != 200) {
                    var next = lexer.consumeToken(6)
                    if (lexer.peekToken() == 4.toByte()) {
                        lexer.fail("Unexpected leading comma")
                    }
                    val builder = LinkedHashMap<String, JsonElement>()
                    while (lexer.hasValue()) {
                        val key = lexer.readString()
                        lexer.consumeToken(5)
                        // Nested values go back through readElement, so a nested '{' raises the
                        // depth counter again.
                        builder[key] = readElement()
                        next = lexer.nextToken()
                        if (next == 4.toByte()) continue
                        if (next != 7.toByte()) {
                            lexer.fail("Expected end of the object or comma")
                        }
                        break
                    }
                    if (next == 6.toByte()) {
                        lexer.consumeToken(7)
                    } else if (next == 4.toByte()) {
                        failTrailingComma(lexer, "object")
                    }
                    result = JsonObject(builder)
                } else {
                    // Deeply nested objects are read without growing the call stack
                    result = DeepRecursiveFunction<Unit, JsonElement> {
                        if (lexer.peekToken() == 6.toByte()) readObject() else readElement()
                    }.invoke(Unit)
                }
                // Decrementing after either branch keeps index equal to the number of objects
                // still open, so sibling objects start from the same depth.
                index--
                result
            }
            // '['
            8.toByte() -> readArray()
            else -> lexer.fail("Cannot read Json element because of unexpected ${tokenDescription(token)}")
        }
    }

    /**
     * Method for parsing a valid JSON array.
     */
    fun readArray(): JsonArray {
        // nextToken consumes the opening token, and a comma right after it is rejected.
        val lexer = data as JsonTokenizer
        var nextToken = lexer.nextToken()
        if (lexer.peekToken() == 4.toByte()) {
            lexer.fail("Unexpected leading comma")
        }
        val builder = ArrayList<JsonElement>()
        while (lexer.hasValue()) {
            // Elements go through readElement, so objects inside arrays share the same depth
            // counter as objects inside objects.
            builder.add(readElement())
            nextToken = lexer.nextToken()
            if (nextToken != 4.toByte()) {
                val closed = nextToken == 9.toByte()
                val position = lexer.position
                if (!closed) {
                    lexer.fail("Expected end of the array or comma", position)
                }
            }
        }
        if (nextToken == 8.toByte()) {
            lexer.consumeToken(9)
        } else if (nextToken == 4.toByte()) {
            failTrailingComma(lexer, "array")
        }
        return JsonArray(builder)
    }

    fun readPrimitive(isString: Boolean): JsonPrimitive {
        val lexer = data as JsonTokenizer
        val string = if (!isString) lexer.readLenient() else lexer.readString()
        // Only an unquoted null becomes JsonNull; a quoted "null" stays a string primitive.
        if (!isString && string == "null") {
            return JsonNull
        }
        return if (isString) JsonPrimitive(string) else JsonUnquotedLiteral(string)
    }

    /**
     * Returns the char buffer to the shared pool while the pool stays under its size limit.
     */
    fun releaseBuffer() {
        // Locking the shared pool keeps charsTotal and the deque in step when several threads
        // release buffers at once.
        val pool = CharArrayPools.shared
        val array = data as CharArray
        synchronized(pool) {
            val size = pool.charsTotal
            // pool.charsTotal holds the total characters pooled. A buffer that would reach the limit is
            // dropped instead of pooled.
            if (array.size + size < PoolLimits.MAX_CHARS) {
                pool.charsTotal = size + array.size
                @Suppress("UNCHECKED_CAST")
                (pool.arrays as ArrayDeque<CharArray>).addLast(array)
            }
        }
    }

    /**
     * Moves the bottom sheet to the state stored in index and reports the action as handled by
     * always returning true.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        (data as BottomSheetBehavior<*>).setState(index)
        return true
    }

    /**
     * Builder setters return this for chaining; they affect only dialogs created afterwards by
     * createDialog or show.
     */
    fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): ObjectWrapper {
        (data as AlertDialog.Builder).setNegativeButton(text, listener)
        return this
    }

    fun setPositiveButton(textResId: Int, listener: DialogInterface.OnClickListener?): ObjectWrapper {
        (data as AlertDialog.Builder).setPositiveButton(textResId, listener)
        return this
    }

    /**
     * Each call creates a fresh dialog from the builder, so calling show twice gives two separate
     * dialogs.
     */
    fun show(): AlertDialog {
        val dialog = createDialog()
        dialog.show()
        return dialog
    }

    /**
     * The message argument is not displayed; the snackbar always shows the rename-failed string on
     * the activity's root view, and the loading dialog is then hidden.
     */
    override fun onError(message: String) {
        val activity = data as CloudManagerActivity
        Snackbar.make(
            (activity.binding as ActivityCloudManagerBinding).root,
            activity.getString(R.string.rename_file_failed),
            -1
        ).show()
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
    }

    /**
     * PRESENT and RESTORED need a positive object id, while any other state accepts any id,
     * including zero or negative values.
     */
    fun setState(objectId: Int, state: PageMatchState?) {
        if (state == null) {
            throw IllegalArgumentException("state is required")
        }
        if ((state == PageMatchState.PRESENT || state == PageMatchState.RESTORED) && objectId <= 0) {
            throw IllegalArgumentException("a live annotation requires an object id")
        }
        index = objectId
        data = state
    }

    /**
     * Empty text returns before ensureCapacity, so the buffer never grows for it; otherwise
     * characters are copied at index, e.g. index 4 plus "abc" fills positions 4 to 6 and leaves
     * index at 7.
     */
    fun append(text: String) {
        val length = text.length
        if (length == 0) {
            return
        }
        ensureCapacity(index, length)
        val buffer = data as CharArray
        val offset = index
        text.toCharArray(buffer, offset, 0, text.length)
        index += length
    }

    /**
     * Levels below sign become 1 only if they were 0, the level at sign is incremented, and the
     * levels above are cleared; e.g. sign 2 on [3, 0, 5, 7, ...] gives [3, 1, 6, 0, ...]. A sign
     * outside 0..9 only touches the lower or upper side.
     */
    fun updateStack(sign: Int) {
        val levels = data as IntArray
        for (i in 0..9) {
            if (i < sign) {
                if (levels[i] == 0) {
                    levels[i] = 1
                }
            } else if (i > sign) {
                levels[i] = 0
            } else {
                levels[i]++
            }
        }
    }

    /**
     * levels[0] takes n and levels 1 to 9 become 1 up to length and 0 beyond it; e.g. length 3
     * gives [n, 1, 1, 1, 0, 0, 0, 0, 0, 0].
     */
    fun reset(
        position: Int,
        length: Int,
        n: Int
    ) {
        val levels = data as IntArray
        levels[0] = n
        for (i in 1..9) {
            levels[i] = if (length >= i) 1 else 0
        }
        index = position
    }

    /**
     * Type 7 returns only the first index characters of the buffer, so this is the text written by
     * append.
     */
    override fun toString(): String {
        return when (type) {
            7 -> {
                String(data as CharArray, 0, index)
            }
            else -> {
                super.toString()
            }
        }
    }

    /**
     * The completer is set from a callback or the catch block, and the returned string only labels
     * the future.
     */
    override fun attachCompleter(callback: CallbackToFutureAdapter.Completer<Any>): Any {
        when (type) {
            16 -> {
                val connection = data as BillingConnection
                val source = index
                // Type 16 reconnects the client (index is the source) and completes with the setup's
                // response code; the returned string names the call.
                connection.startConnection(object : BillingStateListener {
                    override fun onSetupFinished(result: BillingResult) { callback.set(result.responseCode) }
                })
                return "reconnectIfNeeded"
            }
            else -> {
                // Every type other than 16 takes the override path, where index chooses which
                // feature name is queried.
                val billingOverride = data as OverrideBillingClient
                val billingSource = index
                try {
                    // A client that is not ready is thrown, so it takes the same failure path as a failed
                    // call.
                    if (!billingOverride.isReady()) {
                        throw NullPointerException()
                    }
                    // The override is asked through the client's public feature query.
                    billingOverride.isFeatureSupported(
                        when (billingSource) {
                            // Sources 2 to 6 map to their own names; any other value, including 0
                            // and 1, falls through to QUERY_PRODUCT_DETAILS_ASYNC.
                            2 -> {
                                "LAUNCH_BILLING_FLOW"
                            }
                            3 -> {
                                "ACKNOWLEDGE_PURCHASE"
                            }
                            4 -> {
                                "CONSUME_ASYNC"
                            }
                            5 -> {
                                "IS_FEATURE_SUPPORTED"
                            }
                            6 -> {
                                "START_CONNECTION"
                            }
                            else -> {
                                "QUERY_PRODUCT_DETAILS_ASYNC"
                            }
                        }
                    ).let { result -> callback.set(result.responseCode) }
                } catch (e: Exception) {
                    // Any exception, including the not-ready case, logs two warnings and completes
                    // the future with 0, so the caller still receives a value.
                    Log.w(
                        "BillingClient",
                        "BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION (28): service call error"
                    )

                    Log.w(
                        "BillingClientTesting",
                        "An error occurred while retrieving billing override.",
                        e
                    )

                    callback.set(0)
                }
                return "billingOverrideService.getBillingOverride"
            }
        }
    }

    companion object {
        @JvmStatic
        fun createDefault(): ObjectWrapper {
            val wrapper = ObjectWrapper(11, '\u0000')
            wrapper.data = ConfigMode.DEFAULT
            return wrapper
        }
    }
}
