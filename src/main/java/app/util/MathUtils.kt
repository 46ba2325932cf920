/*
 * Static helpers used across the app: string preferences in the "pdf_reader" file, RSA key and
 * signature checks, iText page copying and page-number stamping, Graph API batch response parsing,
 * WorkManager database migration, and small parsing, clamping and range helpers. Nearly everything
 * sits in the companion object and is exposed to Java as static through @JvmStatic. The only
 * shared state is appContext, which must be set before openLatexAsset runs. getPref and
 * savePreference form the storage pair that the favorite and recent helpers read and rewrite. The
 * one instance member, runSafely, wraps the abstract onRun, so subclasses supply only the work.
 */
package app.util

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.annotation.DrawableRes
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import androidx.work.impl.WorkDatabase
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import app.crypto.stream.EncryptedStream
import app.dispatch.TaskHost
import app.dispatch2.MiscUtils
import app.dots.DotsState
import io.reactivex.rxjava3.exceptions.Exceptions
import androidx.appcompat.content.res.AppCompatResources
import androidx.work.impl.utils.futures.SettableFuture
import app.instrument.InstrumentUtils
import render.latex.LayoutMetrics
import app.state.CollectionUtils
import app.pagenumber.PageNumberState
import app.record.ByteField
import holders.ValueHolder
import app.observer.StreamObserver
import androidx.work.Logger as WorkLogger
import com.applovin.impl.b9_2
import com.briteto.pdfreader.pdfviewer.App
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.FacebookException
import com.facebook.FacebookRequestError
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse
import com.facebook.LoggingBehavior
import com.facebook.internal.Logger
import com.facebook.internal.Utility
import com.google.android.gms.dynamite.DynamiteModule
import com.google.common.util.concurrent.ListenableFuture
import com.itextpdf.awt.geom.AffineTransform
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Image
import com.itextpdf.text.pdf.PdfContentByte
import com.itextpdf.text.pdf.PdfCopy
import com.itextpdf.text.pdf.PdfGState
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import com.itextpdf.text.pdf.PdfTemplate
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import pdf.editor.ui.BoundsHolder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

/**
 * Subclasses implement onRun, and callers go through runSafely so that any failure reaches them as
 * a NullPointerException.
 */
abstract class MathUtils {

    companion object {
        /**
         * openLatexAsset reads this field. If it is still null when that method runs, the method
         * throws a NullPointerException carrying an init message.
         */
        @JvmField
        var appContext: Context? = null

        /**
         * Returns an immutable set holding exactly one element. Trying to add to or remove from it
         * throws.
         */
        @JvmStatic
        fun <T> singletonSet(element: T): Set<T> = java.util.Collections.singleton(element)

        /**
         * Passing a null value makes SharedPreferences.Editor.putString remove the key, so getPref
         * then returns its empty-string default for that key.
         */
        @JvmStatic
        fun savePreference(context: Context, key: String?, value: String?) {
            // apply() writes asynchronously, and the "pdf_reader"
            // file is the one getPref reads.
            val prefs = context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)!!
            val editor = prefs.edit()
            editor.putString(key, value)
            editor.apply()
        }

        /**
         * Reads the favorites JSON array, adds or removes filePath, drops duplicates and writes
         * the result back. For example, stored ["a","b"] with isFav true and path "a" gives
         * [a,b,a], then the set {a,b}, and ["a","b"] is saved.
         */
        @JvmStatic
        fun updateFavoriteList(context: Context, filePath: String?, isFav: Boolean) {
            val favKey = "pref_favorite"
            val existingJson = getPref(context, favKey)

            // On first use getPref returns an empty string, and Gson returns null for empty input.
            // That null is turned into an empty list on the next line.
            val stored: Array<String?>? = InstrumentUtils.getGson().fromJson(existingJson, Array<String?>::class.java)
            val favs: MutableList<String?> = stored?.toMutableList() ?: mutableListOf()

            if (isFav) {
                favs.add(filePath)
            } else {
                // remove drops only the first matching entry. The set built next removes any other
                // copies anyway.
                favs.remove(filePath)
            }

            // toMutableSet keeps insertion order, so favorites stay in the order they were first
            // added, minus duplicates.
            val newSet = favs.toMutableSet()
            val newJson = InstrumentUtils.getGson().toJson(newSet)

            savePreference(context, favKey, newJson)
        }

        @JvmStatic
        fun renameFavoriteAndRecent(context: Context, oldPath: String, newName: String) {
            // rename in pref_favorite
            val favKey = "pref_favorite"
            val favJson = getPref(context, favKey)
            // This replaces text in the raw JSON string rather than in parsed entries, so every
            // quoted string value equal to oldPath is replaced.
            val oldEntry = InstrumentUtils.getGson().toJson(oldPath)
            val newEntry = InstrumentUtils.getGson().toJson(newName)
            val newFavJson = favJson.replace(oldEntry, newEntry)
            savePreference(context, favKey, newFavJson)

            // rename in recent files
            val recentKey = "pref_recent"
            // When either key has never been saved, getPref gives an empty string and the empty
            // string is written back unchanged.
            val recentJson = getPref(context, recentKey)
            val newRecentJson = recentJson.replace(oldEntry, newEntry)
            savePreference(context, recentKey, newRecentJson)
        }

        // Verify the signature using the decoded public key
        @JvmStatic
        fun verifySignature(publicKey: PublicKey?, data: String, signature: String): Boolean {
            return try {
                val sig = Signature.getInstance("SHA256withRSA")
                sig.initVerify(publicKey)
                sig.update(data.toByteArray(Charsets.UTF_8))
                val signedBytes = Base64.decode(signature, Base64.URL_SAFE)
                sig.verify(signedBytes)
            } catch (e: Exception) {
                false // Return false if verification fails
            }
        }

        /**
         * Returns the value whose code (value minus one) equals [nibble], or 2 when none matches.
         */
        @JvmStatic
        fun nibbleIndex(nibble: Byte): Int {
            for (value in LayoutMetrics.values(18)) {
                // Each value maps to value minus one. For example, value 5 has code 4, so a nibble
                // of 4 returns 5. A value outside 1..18 throws NullPointerException rather than
                // being skipped.
                val code = when (value) {
                    in 1..18 -> value - 1
                    else -> throw NullPointerException()
                }
                if (code == nibble.toInt()) {
                    return value
                }
            }
            return 2
        }

        /**
         * Only the exact string "1" gives true. "true" or "yes" give false, and null gives null.
         */
        @JvmStatic
        fun parseBooleanOrNull(value: String?): Boolean? = value?.let { it == "1" }

        @JvmStatic
        fun <T> getOrNullAt(index: Int, list: List<T>?): T? {
            if (list == null) return null
            return if (index >= 0 && index < list.size) list[index] else null
        }

        @JvmStatic
        fun readHeader(msg: TaskHost, stream: EncryptedStream) {
            val base = msg.primary
            val totalLength = stream.readLong()
            val crc = msg.secondary as ByteField
            // Each of the three ByteField slots gets exactly two bytes, and readFully fills all of
            // them before moving on.
            val crcBytes = ByteArray(2)
            stream.readFully(crcBytes)
            crc.bytes = crcBytes
            val dataType = msg.tertiary as ByteField
            val dataTypeBytes = ByteArray(2)
            stream.readFully(dataTypeBytes)
            dataType.bytes = dataTypeBytes
            val levelOrIdentifier = msg.extra as ByteField
            val levelBytes = ByteArray(2)
            stream.readFully(levelBytes)
            levelOrIdentifier.bytes = levelBytes
            val sequenceNumber = stream.readShort()
            val secondaryTimestamp = stream.readLong()
            stream.readShort()
            stream.readShort()
            stream.readShort()

            val task = msg.quaternary as DotsState
            // Each single byte is decoded separately: count goes through nibbleIndex, and length
            // goes through MiscUtils.fromNibbleValue.
            task.count = nibbleIndex(stream.readByteAsShort().toByte())
            task.length = MiscUtils.fromNibbleValue(stream.readByteAsShort().toByte())
            (task.data as ValueHolder).value = stream.readLong()

            // One more long value is consumed only when the stream reports it is not at the end of
            // the chunk.
            if (stream.atChunkEnd()) {
                return
            } else {
                val secondaryEnd = stream.readLong()
            }
        }

        @JvmStatic
        fun <T> ArrayList<T>.appendAllIfNotNull(elements: ArrayList<T>?) {
            if (elements != null) {
                addAll(elements)
                return
            }
        }

        @JvmStatic
        fun parseFloatOrNull(value: String?): Float? = value?.toFloat()

        @JvmStatic
        fun parseIntOrNull(value: String?): Int? = value?.toInt()

        @JvmStatic
        fun parseLongOrNull(value: String?): Long? = value?.toLong()

        @JvmStatic
        fun parseShortOrNull(value: String?): Short? = value?.toShort()

        @JvmStatic
        fun visibilityIssue(view: View): String? {
            if (!view.isAttachedToWindow) return "notAttached"
            when (view.visibility) {
                View.GONE -> return "viewGone"
                View.INVISIBLE -> return "viewInvisible"
                View.VISIBLE -> {
                    // Alpha is checked only for VISIBLE views, so an INVISIBLE view with zero
                    // alpha still reports "viewInvisible".
                    if (view.alpha == 0f) return "viewAlphaZero"
                    return null
                }
                else -> return "viewNotVisible"
            }
        }

        @JvmStatic
        fun <E> MutableSet<E>.ensureNonEmpty(): Set<E> {
            // unmodifiableSet wraps the receiver and does not copy it, so later changes to the
            // receiver show through the returned set.
            val backing = java.util.Collections.unmodifiableSet(this)
            backing.size
            // The backing is frozen (read-only view) before its size is read. The frozen set is
            // returned only when the size is positive, otherwise the empty set.
            return if (backing.size > 0) backing else emptySet()
        }

        /**
         * Compute a zero-width rectangle at [charIndex] within the line bounds that contain it.
         */
        @JvmStatic
        fun measureHighlight(boundsList: ArrayList<BoundsHolder>, paint: Paint, query: String, charIndex: Int): RectF {
            if (boundsList.size == 0) return RectF()
            // The fallback is used when no entry's page-to-block span contains charIndex.
            val fallback = CollectionUtils.getFromEnd(1, boundsList) as BoundsHolder
            // An entry matches when charIndex lies between its page and block fields, both ends
            // included. The first matching entry in list order wins.
            val blockBounds = boundsList.firstOrNull { charIndex >= it.page && charIndex <= it.block } ?: fallback
            // Clamps charIndex into that entry's span. For example, with page 10 and block 20, a
            // charIndex of 25 (possible only through the fallback) becomes 20, and 7 becomes 10.
            val lineText = blockBounds.page.coerceAtLeast(charIndex.coerceAtMost(blockBounds.block))
            var x = blockBounds.left
            // Measures query from offset page up to the clamped index. For example, page 10 and
            // index 14 add the width of query characters 10 to 13. When the index equals page, x
            // stays at the left edge.
            if (lineText > blockBounds.page) x += paint.measureText(query, blockBounds.page, lineText)
            // Left and right are both x, so the rectangle has zero width and spans the entry's
            // full height.
            return RectF(x, blockBounds.top, x, blockBounds.bottom)
        }

        @JvmStatic
        infix fun IntRange.step(step: Int): IntProgression {
            val isPositive = step > 0
            if (!isPositive) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
        }

        @JvmStatic
        fun Float.coerceInf(minimumValue: Float, maximumValue: Float): Float {
            if (minimumValue > maximumValue) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
                )
            }
            return if (this < minimumValue) minimumValue else if (this > maximumValue) maximumValue else this
        }

        // Function to clamp a Long value between a minimum and maximum range
        @JvmStatic
        fun Long.coerceInl(minimumValue: Long, maximumValue: Long): Long {
            if (minimumValue > maximumValue) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
                )
            }
            return if (this < minimumValue) minimumValue else if (this > maximumValue) maximumValue else this
        }

        // Function to clamp an Int value between two bounds
        @JvmStatic
        fun Int.coerceInt(minimumValue: Int, maximumValue: Int): Int {
            if (minimumValue > maximumValue) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
                )
            }
            return if (this < minimumValue) minimumValue else if (this > maximumValue) maximumValue else this
        }

        @JvmStatic
        fun untilRange(startInclusive: Int, endExclusive: Int): IntRange {
            if (endExclusive <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(startInclusive, endExclusive - 1)
        }

        @JvmStatic
        fun buildErrorResponses(
            requests: List<GraphRequest>,
            connection: HttpURLConnection?,
            exception: FacebookException?
        ): ArrayList<GraphResponse> {
            return requests.mapTo(ArrayList(requests.size)) {
                GraphResponse(it, connection, FacebookRequestError(connection, exception))
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun InputStream.copyStream(output: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
            val buffer = ByteArray(bufferSize)
            var bytesCopied = 0L
            var bytes = read(buffer)
            while (bytes >= 0) {
                output.write(buffer, 0, bytes)
                bytesCopied += bytes
                bytes = read(buffer)
            }
            return bytesCopied
        }

        // Extension function on InputStream for parsing batch API responses
        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun InputStream?.parseBatchResponse(connection: HttpURLConnection?, requests: GraphRequestBatch): ArrayList<GraphResponse> {
            // The whole body is read into one string before parsing, so the raw text can be logged
            // and reused for every item.
            val responseString = Utility.readStreamToString(this)
            Logger.log(LoggingBehavior.INCLUDE_RAW_RESPONSES, "Response",
                "Response (raw)\n  Size: %d\n  Response:\n%s\n", responseString.length, responseString
            )
            val originalResult = JSONTokener(responseString).nextValue()
            var batchResults: Any?
            val count = requests.size
            val responses = ArrayList<GraphResponse>(count)

            // A single request gets a non-batch reply, so it is wrapped as [{"body": raw, "code":
            // HTTP status}]. That lets it go through the same per-item parsing as a real batch.
            if (count == 1) {
                val originalRequest = requests[0]
                try {
                    val obj = JSONObject()
                    obj.put("body", originalResult)
                    obj.put("code", connection!!.responseCode)
                    batchResults = JSONArray()
                    batchResults.put(obj)
                } catch (e: JSONException) {
                    // When the wrapping fails, an error response is recorded and the raw result is
                    // used directly. It then has to be an array of length one to pass the check
                    // below.
                    responses.add(GraphResponse(originalRequest, connection,
                        FacebookRequestError(connection, e)))
                    batchResults = originalResult
                } catch (e: IOException) {
                    responses.add(GraphResponse(originalRequest, connection,
                        FacebookRequestError(connection, e)))
                    batchResults = originalResult
                }
            } else {
                batchResults = originalResult
            }

            // The result must be a JSON array with exactly one item per request. For example,
            // three requests with two results throw FacebookException.
            if (batchResults is JSONArray && batchResults.length() == count) {
                for (i in 0 until batchResults.length()) {
                    val originalRequest = requests[i]
                    // Per-item JSON or Facebook failures become error responses for that request,
                    // so the remaining items are still parsed.
                    try {
                        val batchResult = batchResults.get(i)
                        val response = parseGraphResponse(originalRequest, connection, batchResult, originalResult)
                        responses.add(response)
                    } catch (e: JSONException) {
                        responses.add(GraphResponse(originalRequest, connection,
                            FacebookRequestError(connection, e)))
                    } catch (e: FacebookException) {
                        responses.add(GraphResponse(originalRequest, connection,
                            FacebookRequestError(connection, e)))
                    }
                }
            } else {
                throw FacebookException("Unexpected number of results")
            }

            Logger.log(LoggingBehavior.REQUESTS, "Response",
                "Response\n  Id: %s\n  Size: %d\n  Responses:\n%s\n", requests.id, responseString.length, responses
            )

            return responses
        }

        @Throws(JSONException::class)
        private fun parseGraphResponse(
            request: GraphRequest,
            connection: HttpURLConnection?,
            graphObject: Any,
            originalResult: Any?,
        ): GraphResponse {
            var graphObject = graphObject
            if (graphObject is JSONObject) {
                val jsonObject = graphObject
                val error: FacebookRequestError? = try {
                    // An error is built when the body has "error", "error_code", "error_msg" or
                    // "error_reason", or when the status is outside 200..299. For example, code
                    // 404 with body {} gives an error, and code 200 with {"error":{...}} also
                    // gives one. A JSONException while checking counts as no error.
                    if (jsonObject.has("code")) {
                        val statusCode = jsonObject.getInt("code")
                        val body = Utility.getStringPropertyAsJSON(jsonObject, "body", "FACEBOOK_NON_JSON_RESULT")
                        var bodyError: FacebookRequestError? = null
                        if (body != null && body is JSONObject) {
                            if (body.has("error")) {
                                val errorObject = Utility.getStringPropertyAsJSON(body, "error", null) as JSONObject?
                                bodyError = FacebookRequestError.checkResponseAndCreateError(jsonObject, originalResult, connection)
                            } else if (body.has("error_code") || body.has("error_msg") || body.has("error_reason")) {
                                bodyError = FacebookRequestError.checkResponseAndCreateError(jsonObject, originalResult, connection)
                            }
                        }
                        if (bodyError != null) {
                            bodyError
                        } else if (statusCode < 200 || statusCode > 299) {
                            if (jsonObject.has("body")) {
                                Utility.getStringPropertyAsJSON(jsonObject, "body", "FACEBOOK_NON_JSON_RESULT")
                            }
                            FacebookRequestError.checkResponseAndCreateError(jsonObject, originalResult, connection)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } catch (e: JSONException) {
                    null
                }
                if (error != null) {
                    Log.e("com.facebook.c0", error.toString())

                    // Token handling runs only for error code 190, and only when the request used
                    // the current token. Sub-code 493 with a live token replaces the token with a
                    // copy. Any other sub-code clears the current token. An error response is
                    // returned in every case.
                    if (error.errorCode == 190) {
                        val requestToken = request.accessToken
                        if (requestToken != null && requestToken == AccessToken.getCurrentAccessToken()) {
                            val responseSubcode = error.subErrorCode
                            if (responseSubcode == 493) {
                                val currentToken = AccessToken.getCurrentAccessToken()
                                // A missing or already expired current token returns at once and
                                // leaves the token manager untouched.
                                if (currentToken == null || Date().after(currentToken.expires)) {
                                    return GraphResponse(request, connection, error)
                                }

                                val preToken = AccessTokenManager.getInstance().currentAccessToken
                                if (preToken != null) {
                                    val token = preToken.token
                                    val applicationId = preToken.applicationId
                                    val userId = preToken.userId
                                    val permissions = preToken.permissions
                                    val declinedPermissions = preToken.declinedPermissions
                                    val expiredPermissions = preToken.expiredPermissions
                                    val source = preToken.source
                                    // The copy keeps every field of the current token but passes
                                    // the current time for both Date arguments.
                                    val expiredToken = AccessToken(
                                        token, applicationId, userId,
                                        permissions, declinedPermissions, expiredPermissions,
                                        source,
                                        Date(), Date(),
                                        preToken.dataAccessExpirationTime,
                                        "facebook"
                                    )
                                    AccessTokenManager.getInstance().currentAccessToken = expiredToken
                                }
                            } else {
                                // Clear the current access token
                                AccessTokenManager.getInstance().currentAccessToken = null
                            }
                        }
                    }

                    return GraphResponse(request, connection, error)
                }

                // A body that is a JSON object or array is returned with its string form as the
                // raw text. Any other body falls through to be treated as JSONObject.NULL.
                var jsonFormatString = Utility.getStringPropertyAsJSON(jsonObject, "body", "FACEBOOK_NON_JSON_RESULT")
                if (jsonFormatString is JSONObject) {
                    val processedResults = jsonFormatString
                    jsonFormatString = processedResults.toString()
                    return GraphResponse(request, connection, jsonFormatString, processedResults)
                }

                if (jsonFormatString is JSONArray) {
                    val processedResults = jsonFormatString
                    jsonFormatString = processedResults.toString()
                    return GraphResponse(request, connection, jsonFormatString, processedResults)
                }

                graphObject = JSONObject.NULL
            }

            // For example, an item with code 200 and a non-JSON body ends here and returns the
            // text "null" with no result object. A bare string item throws instead.
            if (graphObject === JSONObject.NULL) {
                val jsonFormatString = graphObject.toString()
                return GraphResponse(request, connection, jsonFormatString, null)
            } else {
                throw FacebookException("Got unexpected object type in response, class: " + graphObject.javaClass.simpleName)
            }
        }

        @JvmStatic
        @Throws(DocumentException::class, IOException::class)
        fun copyFirstPage(pdf: String, output: String) {
            val reader = PdfReader(FileInputStream(pdf))
            val document = Document()
            var outStream: FileOutputStream? = null
            try {
                outStream = FileOutputStream(output)
                val pdfCopy = PdfCopy(document, outStream)
                document.open()
                pdfCopy.addPage(pdfCopy.getImportedPage(reader, 1))
                document.close()
            } finally {
                outStream?.close()
                reader.close()
            }
        }

        /**
         * Stamp a page number on each page, from the first page when [onlyLast] is true,
         * otherwise from the start page of [state].
         */
        @JvmStatic
        @Throws(DocumentException::class, IOException::class)
        fun stampPageNumbers(src: String, dest: String, state: PageNumberState, onlyLast: Boolean?) {
            val reader = PdfReader(FileInputStream(src))
            var outStream: FileOutputStream? = null
            try {
            outStream = FileOutputStream(dest)
            val stamper = PdfStamper(reader, outStream)

            // Throws NullPointerException when onlyLast is null. When it is true, stamping starts
            // at page 1 whatever state.startNumber holds.
            val startPage = if (onlyLast!!) 1 else state.startNumber
            // The range includes the last page. If startPage is greater than the page count, no
            // page is stamped, but the output file is still written.
            for (pageNum in startPage..reader.numberOfPages) {
                val realPageNum = pageNum
                val writer = stamper.writer
                // The label is the page's own number, so starting at page 3 stamps "3" and not
                // "1".
                val txt: String = realPageNum.toString()

                // font color, size and type for page numbers
                val baseFont = state.font
                val fontColor = state.color
                val alpha = state.alpha
                val bgCornerRadius = state.padding
                val fontSize = state.fontSize
                val shadowOffset = state.shadowOffset
                val textWidth = baseFont.getWidthPoint(txt, fontSize)
                val textHeight = baseFont.getAscentPoint(txt, fontSize) - baseFont.getDescentPoint(txt, fontSize)
                // The template is the text size plus 32 points in each direction, which leaves a
                // 16-point margin. textDescent centers the text vertically. For example,
                // textHeight 10 gives tplHeight 42 and a baseline offset of 16.
                val tplHeight = textHeight + 32f
                val tpl = PdfTemplate.createTemplate(writer, textWidth + 32f, tplHeight)
                val textDescent = (tplHeight - textHeight) / 2f
                // The shadow is drawn first at a quarter of the chosen alpha, shifted right by
                // 0.75 of the offset and down by the offset, so the main text covers it. saveState
                // and restoreState keep the shadow's graphics state from affecting the main text.
                if (shadowOffset > 0f) {
                    val bgColorAlpha = PdfGState()
                    bgColorAlpha.setFillOpacity(alpha * 0.25f)
                    tpl.saveState()
                    tpl.beginText()
                    tpl.setFontAndSize(baseFont, fontSize)
                    tpl.setColorFill(fontColor)
                    tpl.setGState(bgColorAlpha)
                    tpl.showTextAligned(
                        PdfContentByte.ALIGN_LEFT,
                        txt, 0.75f * shadowOffset + 16f, -shadowOffset + textDescent, 0f
                    )
                    tpl.endText()
                    tpl.restoreState()
                }
                tpl.beginText()
                tpl.setFontAndSize(baseFont, fontSize)
                tpl.setColorFill(fontColor)
                tpl.showTextAligned(PdfContentByte.ALIGN_LEFT, txt, 16f, textDescent, 0f)
                tpl.endText()

                var img = Image.getInstance(tpl)
                // When padding is positive, the label is placed inside a larger template with
                // padding on every side. For example, a 60x42 image with padding 8 becomes 76x58.
                if (bgCornerRadius > 0) {
                    val outerTpl = PdfTemplate.createTemplate(writer, img.width + 2 * bgCornerRadius, img.height + 2 * bgCornerRadius)
                    img.setAbsolutePosition(bgCornerRadius, bgCornerRadius)
                    outerTpl.addImage(img)
                    img = Image.getInstance(outerTpl)
                    img.setAbsolutePosition(0f, 0f)
                } else {
                    img = Image.getInstance(img)
                    img.setAbsolutePosition(0f, 0f)
                }
                val cellRect = reader.getPageSize(realPageNum)
                val dest = stamper.getOverContent(pageNum)
                val cellWidth = cellRect.width
                val cellHeight = cellRect.height
                val textImgWidth: Float = img.scaledWidth
                val textImgHeight: Float = img.scaledHeight

                // By default the label is centered horizontally at the bottom. verticalPosition 1
                // moves it to the top. horizontalPosition 0 puts it at the left edge, 2 at the
                // right edge, and any other value keeps it centered. For example, width 595 and
                // image width 76 give dx 259.5.
                val halfDx = textImgWidth / 2f
                var dx = cellWidth / 2f - halfDx
                var dy = 0f
                val pos: Int = state.verticalPosition
                val align: Int = state.horizontalPosition
                if (pos == 1) { // top of page
                    if (align == 0) {
                        dx = 0f
                    } else if (align == 2) {
                        dx = cellWidth - textImgWidth
                    }
                    dy = cellHeight - textImgHeight
                } else { // bottom of page
                    if (align == 0) {
                        dx = 0f
                    } else if (align == 2) {
                        dx = cellWidth - textImgWidth
                    }
                }

                // remember to use over-text + use transparency (saveState / restoreState)
                val gState = PdfGState()
                gState.setFillOpacity(state.alpha)
                val translation = AffineTransform()
                translation.translate(dx.toDouble(), dy.toDouble())
                // The transform and opacity stay between saveState and restoreState, so they do
                // not carry over to content added to the page later.
                dest.saveState()
                dest.setGState(gState)
                dest.transform(translation)
                dest.addImage(img)
                dest.restoreState()
            } // end loop pages
            // Closing the stamper writes the finished PDF. It has to happen before the output
            // stream is closed in finally.
            stamper.close()
            } finally {
                outStream?.close()
                reader.close()
            }
            // update app image gallery
            MediaScannerConnection.scanFile(App.instance, arrayOf(dest), null, null)
        }

        /**
         * Resolves the drawable through AppCompatResources, which also inflates vector drawables
         * on older platform versions.
         */
        @JvmStatic
        fun getDrawable(context: Context, @DrawableRes drawable: Int): Drawable? =
            AppCompatResources.getDrawable(context, drawable)

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun publicKeyFromPem(pem: String): PublicKey {
            val pubKeyString = pem.replace("\n", "")
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
            val keyBytes = Base64.decode(pubKeyString, Base64.DEFAULT)
            val x509publicKey = X509EncodedKeySpec(keyBytes)
            val kf = KeyFactory.getInstance("RSA")
            return kf.generatePublic(x509publicKey)
        }

        @JvmStatic
        @Throws(InterruptedException::class, MalformedURLException::class)
        fun fetchKeyFromUrl(kid: String): String? {
            val domain = "www." + FacebookSdk.getFacebookDomain()
            val url = URL("https", domain, "/.well-known/oauth/openid/keys/")
            val lock = ReentrantLock()
            val condition = lock.newCondition()
            val keyJsonString = Ref.ObjectRef<String?>()

            // Fetch key in new thread.
            FacebookSdk.getExecutor().execute(b9_2(7, url, keyJsonString, kid, lock, condition))
            // Blocking the thread and wait for the result.
            lock.lock()
            try {
                condition.await(5000, TimeUnit.MILLISECONDS)
            } finally {
                lock.unlock()
            }
            return keyJsonString.element
        }

        /**
         * Opens a resource stored beneath the jlatexmath assets folder as an [InputStream]
         *
         * @param path the path of the resource.
         */
        @JvmStatic
        @Throws(NullPointerException::class)
        fun openLatexAsset(path: String?): InputStream? {
            return try {
                val context = appContext
                    ?: throw NullPointerException("Please call `#init(Context)` method to initialize jLatexMath")
                // path is appended under the jlatexmath asset folder. A missing asset surfaces as
                // a RuntimeException wrapping the IOException, not as null.
                context.assets.open("org/scilab/forge/jlatexmath/$path")
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }

        /**
         * Get the shared preference
         */
        @JvmStatic
        fun getPref(context: Context, key: String?): String {
            val prefs = context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
            // A missing key returns the empty-string default. The favorite and recent helpers rely
            // on this when nothing has been saved yet.
            return prefs.getString(key, "")!!
        }

        @JvmStatic
        fun AtomicReference<Boolean?>.checkDynamiteLoaded(sig: String): Boolean {
            val cached = get()
            if (cached != null) {
                return cached
            }
            val loaded = DynamiteModule.getLocalVersion(App.instance.applicationContext, sig) > 0
            set(loaded)
            return loaded
        }

        @JvmStatic
        fun LongArray.allZeroFirstNine(): Boolean {
            for (i in 0..8) {
                if (this[i] != 0L) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = lazy(mode, initializer)

        @JvmStatic
        fun <T> createSynchronizedLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

        @JvmStatic
        fun indexOfPage(page: Int, boundsList: ArrayList<BoundsHolder>): Int {
            for (i in boundsList.indices) {
                val b = boundsList[i]
                if (page in b.page..b.block) return i
            }
            return boundsList.size.minus(1).coerceAtLeast(0) // fall back
        }

        @JvmStatic
        fun <T> createStatusFuture(database: WorkDatabase, executor: TaskExecutor, block: (WorkDatabase) -> T): ListenableFuture<T> {
            val future = SettableFuture.create<T>()
            executor.serialTaskExecutor.execute {
                try {
                    future.set(block(database))
                } catch (t: Throwable) {
                    future.setException(t)
                }
            }
            return future
        }

        @JvmStatic
        fun migrateWorkDatabase(context: Context) {
            // Does nothing when the main database file is absent from the default database folder.
            if (!context.getDatabasePath("androidx.work.workdb").exists()) {
                return
            }
            WorkLogger.get().debug(WorkLogger.tagWithPrefix("WrkDbPathHelper"), "Migrating WorkDatabase to the no-backup directory")
            val oldDatabasePath = context.getDatabasePath("androidx.work.workdb")
            val newDatabasePath = File(context.noBackupFilesDir, "androidx.work.workdb")
            // The journal, shm and wal files are placed before the main database in this ordered
            // map, so they are moved first. An existing target is overwritten after a warning. A
            // failed rename is only logged and never throws.
            val oldToNewMap = arrayOf("-journal", "-shm", "-wal")
                .associateBy(
                    { suffix -> File(oldDatabasePath.path + suffix) },
                    { suffix -> File(newDatabasePath.path + suffix) }) + (oldDatabasePath to newDatabasePath)

            for ((key, value) in oldToNewMap) {
                if (!key.exists()) {
                    continue
                }
                if (value.exists()) {
                    WorkLogger.get().warning(WorkLogger.tagWithPrefix("WrkDbPathHelper"), "Over-writing contents of $value")
                }
                val message = if (key.renameTo(value)) {
                    "Migrated ${key}to $value"
                } else {
                    "Renaming $key to $value failed"
                }
                WorkLogger.get().debug(WorkLogger.tagWithPrefix("WrkDbPathHelper"), message)
            }
        }

        @JvmStatic
        fun readAllBytes(stream: InputStream): ByteArray {
            // The initial capacity is the larger of the default buffer size and the stream's
            // available() estimate. The stream is read to its end but not closed.
            val outputStream = ByteArrayOutputStream(DEFAULT_BUFFER_SIZE.coerceAtLeast(stream.available()))
            stream.copyStream(outputStream)
            return outputStream.toByteArray()
        }

    }

    fun runSafely(runnable: StreamObserver) {
        try {
            onRun(runnable)
        } catch (e: NullPointerException) {
            // A NullPointerException from onRun is rethrown as it is, without being passed to
            // RxJavaPlugins.onError.
            throw e
        } catch (t: Throwable) {
            // Fatal errors are rethrown first. Everything else is reported via RxJavaPlugins.onError and rethrown
            // wrapped in a NullPointerException, so callers see no other exception type.
            Exceptions.throwIfFatal(t)
            RxJavaPlugins.onError(t)
            val errorOnRunThrewException = NullPointerException("Actually not, but can't throw other exceptions due to RS")
            errorOnRunThrewException.initCause(t)
            throw errorOnRunThrewException
        }
    }

    /**
     * runSafely is the only caller shown. Whatever this method throws reaches the caller either
     * unchanged or wrapped in a NullPointerException.
     */
    abstract fun onRun(runnable: StreamObserver)
}
