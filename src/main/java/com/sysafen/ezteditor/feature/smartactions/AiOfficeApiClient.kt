/*
 * Connects to a remote document AI service through a Retrofit API for three jobs: streamed
 * summaries, streamed chat about a summarized document, and translation or spell checking of
 * document JSON. Every request goes through authorized, which gets a bearer token from
 * getAccessToken and tries again once after a 401. Streamed replies are read event by event with
 * consumeSse; each event is merged into running values and passed to an onUpdate callback. A
 * document operation either returns its output at once or returns a queue id, which is polled
 * under a timeout until the job completes or fails.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The constructor is internal, so code outside the module gets instances from create.
 * secretProvider is called only when a new token has to be fetched, and tokenStore keeps the token
 * between calls.
 */
class AiOfficeApiClient internal constructor(
    private val api: AiOfficeRetrofitApi,
    private val tokenStore: AiOfficeTokenStore,
    private val secretProvider: () -> String,
    private val queuePollingPolicy: AiOfficeQueuePollingPolicy = AiOfficeQueuePollingPolicy()
) {
    /**
     * Serializes token fetching, so concurrent callers with no stored token do not each register
     * with the service; a caller that waited finds the token the first caller stored.
     */
    private val tokenMutex = Mutex()

    suspend fun summarize(
        document: String,
        onUpdate: (AiOfficeSummaryUpdate) -> Unit = { onSummaryUpdate(it) }
    ): AiOfficeSummaryResult {
        // Both checks run before any network call, so a blank or oversized document fails without
        // using a token.
        require(document.isNotBlank()) { "There is no document text to summarize." }
        AiTextLimitPolicy.requireWithinLimit(document)

        val response = authorized { bearer ->
            api.summarize(
                bearer,
                JSONObject().put("text", document).toString().toRequestBody(JSON_MEDIA_TYPE)
            )
        }
        // A non-blank "summary" replaces the whole text, and otherwise the "delta" is appended:
        // deltas "Hel" and "lo" give "Hello", and a later summary "Hi" turns it into "Hi".
        var summary = ""
        var documentId = ""
        response.consumeSse { payload ->
            val json = JSONObject(payload)
            json.throwIfApiError()
            val fullSummary = json.optString("summary")
            if (fullSummary.isNotBlank()) {
                summary = fullSummary
            } else {
                summary += json.optString("delta")
            }
            // The id is read only from the nested "done" object. A blank or missing id keeps the
            // earlier value instead of erasing it.
            json.optJSONObject("done")?.optString("document_id").orEmpty().takeIf { it.isNotBlank() }
                ?.let { documentId = it }
            // Only the last entry of the steps array is reported, and the step is empty when there
            // is no such array.
            val step = json.optJSONArray("steps")
                ?.lastObject()
                ?.optString("message")
                .orEmpty()
            // Each callback receives the accumulated summary so far, not just this event's delta.
            onUpdate(AiOfficeSummaryUpdate(step, summary, documentId))
        }

        // Both checks run only after the stream ends, so a stream that never sends a document id
        // fails even when it produced text.
        if (summary.isBlank()) throw IllegalStateException("AI Office returned an empty summary.")
        if (documentId.isBlank()) throw IllegalStateException("AI Office did not return a document_id.")
        return AiOfficeSummaryResult(summary, documentId)
    }

    suspend fun chat(
        message: String,
        documentId: String,
        onUpdate: (AiOfficeChatUpdate) -> Unit = { onChatUpdate(it) }
    ): AiOfficeChatResult {
        require(message.isNotBlank()) { "Chat message is empty." }
        require(documentId.isNotBlank()) { "document_id is required for document chat." }
        // A numeric id goes into the JSON as a number and any other id goes in as a string: "42"
        // is sent as 42 and "abc" as "abc".
        val normalizedDocumentId = documentId.toLongOrNull() ?: documentId

        val response = authorized { bearer ->
            api.chat(
                bearer,
                JSONObject()
                    .put("message", message)
                    .put("document_ids", normalizedDocumentId)
                    .toString()
                    .toRequestBody(JSON_MEDIA_TYPE)
            )
        }
        var answer = ""
        var sessionId = ""
        // Starts as the caller's id in its original string form and is replaced only by a
        // non-empty array from the stream.
        var documentIds = listOf(documentId)
        var sources: List<AiOfficeChatSource> = emptyList()
        var suggestions: List<String> = emptyList()
        var done = false
        response.consumeSse { payload ->
            val json = JSONObject(payload)
            json.throwIfApiError()
            json.optString("session_id").takeIf { it.isNotBlank() }?.let { sessionId = it }
            json.optJSONArray("document_ids")?.let { array ->
                val values = array.stringValues()
                if (values.isNotEmpty()) documentIds = values
            }
            // Answers replace each other instead of being appended, so the result is the last
            // non-blank answer received.
            json.optString("answer").takeIf { it.isNotBlank() }?.let { answer = it }
            // Every event that carries a sources array replaces the whole list. A page that is
            // JSON null or not numeric becomes null, and a missing score becomes NaN because
            // optDouble returns NaN.
            json.optJSONArray("sources")?.let { array ->
                sources = array.objects().map { item ->
                    AiOfficeChatSource(
                        index = item.optInt("index"),
                        fileName = item.optString("file_name"),
                        page = item.opt("page")
                            ?.takeIf { it != JSONObject.NULL }
                            ?.toString()
                            ?.toIntOrNull(),
                        score = item.optDouble("score"),
                        snippet = item.optString("snippet"),
                        nodeId = item.optString("node_id")
                    )
                }
            }
            // Unlike document_ids, an empty suggestions array does clear the list.
            json.optJSONArray("suggestions")?.let { suggestions = it.stringValues() }
            // When an event has no "done" key the previous value is kept, so once done is true it
            // stays true unless an event sends false.
            done = json.optBoolean("done", done)
            onUpdate(AiOfficeChatUpdate(answer, sessionId, sources, suggestions, done))
        }

        // Only the answer is required; sessionId can still be empty in the result.
        if (answer.isBlank()) throw IllegalStateException("AI Office returned an empty chat answer.")
        return AiOfficeChatResult(answer, sessionId, documentIds, sources, suggestions)
    }

    internal suspend fun processDocumentText(
        operation: DocumentTextOperation,
        documentJson: String,
        fileName: String
    ): String {
        // The JSON is parsed only to check the segment texts against the size limit. The raw
        // string is what gets uploaded, as the multipart part "file".
        val texts = DocumentTextRequest.fromJson(documentJson).segments.map { it.text }
        AiTextLimitPolicy.requireWithinLimit(texts)
        val file = documentJson.toRequestBody(JSON_MEDIA_TYPE)
            .let { body -> MultipartBody.Part.createFormData("file", fileName, body) }
        val response = authorized { bearer ->
            when (operation) {
                DocumentTextOperation.TRANSLATE -> api.translate(bearer, file)
                DocumentTextOperation.SPELL_CHECK -> api.spellcheck(bearer, file)
            }
        }
        val body = response.readBodyOrThrow(operation.wireValue)
        // An immediate output is returned without queueing, and only when there is none is the
        // body expected to hold a queue id.
        immediateDocumentOutput(body)?.let { output ->
            return resolveDocumentOutput(operation, output)
        }
        val queueId = queueIdFrom(body)
        return awaitDocumentTextQueue(operation, queueId)
    }

    suspend fun getAccessToken(forceRefresh: Boolean = false): String {
        tokenMutex.withLock {
            // A stored token is reused unless a refresh is forced or the stored value is blank.
            if (!forceRefresh) tokenStore.read()?.takeIf { it.isNotBlank() }?.let { return it }
            val secret = secretProvider()
            val body = JSONObject()
                .put("secret", secret)
                .toString()
                .toRequestBody(JSON_MEDIA_TYPE)
            // The token is taken from data.access_token and written to the store before it is
            // returned, so later callers reuse it.
            val token = api.addDevice(body).readBodyOrThrow("Get access token")
                .let { JSONObject(it).optJSONObject("data")?.optString("access_token").orEmpty() }
            if (token.isBlank()) throw IllegalStateException("AI Office returned an empty access token.")
            tokenStore.write(token)
            return token
        }
    }

    /**
     * block receives the full header value, such as "Bearer abc". A failed first response other
     * than a 401 is passed to readBodyOrThrow. If the retried response also fails, including a
     * second 401, it goes to readBodyOrThrow as well and no further retry is made.
     */
    private suspend fun authorized(block: suspend (String) -> Response<ResponseBody>): Response<ResponseBody> {
        val firstToken = getAccessToken()
        val firstResponse = block("Bearer $firstToken")
        // A rejected token is dropped and the request is retried once with a fresh one.
        if (firstResponse.code() == HTTP_UNAUTHORIZED) {
            firstResponse.closeBodies()
            // The store is cleared first, so if the forced refresh throws, the rejected token is
            // not left behind for the next call.
            tokenStore.clear()
            val refreshedToken = getAccessToken(forceRefresh = true)
            return block("Bearer $refreshedToken").also { response ->
                if (!response.isSuccessful) response.readBodyOrThrow("AI Office request")
            }
        }
        if (!firstResponse.isSuccessful) firstResponse.readBodyOrThrow("AI Office request")
        return firstResponse
    }

    private suspend fun awaitDocumentTextQueue(
        operation: DocumentTextOperation,
        queueId: String
    ): String {
        return try {
            // The timeout covers the whole polling loop, including every request and delay. Its
            // message uses integer seconds, so 90500 ms is reported as 90.
            withTimeout(queuePollingPolicy.timeoutMillis) {
                pollDocumentTextQueue(operation, queueId)
            }
        } catch (error: TimeoutCancellationException) {
            throw AiOfficeApiException(
                "AI Office ${operation.wireValue} queue $queueId timed out after " +
                    "${queuePollingPolicy.timeoutMillis / 1000} seconds."
            )
        }
    }

    private suspend fun pollDocumentTextQueue(
        operation: DocumentTextOperation,
        queueId: String
    ): String {
        while (true) {
            // Cancellation is checked before every request, not only during the delay.
            currentCoroutineContext().ensureActive()
            // Each poll goes through authorized, so a token rejected during a long wait is
            // replaced and polling continues.
            val body = authorized { bearer -> api.queueById(bearer, queueId) }.readBodyOrThrow(
                "Observe ${operation.wireValue} queue"
            )
            val state = parseQueueState(body, queueId)
            when (state.status) {
                // Both statuses simply wait and poll again; the loop ends only through a return or
                // a throw.
                QUEUE_STATUS_WAITING, QUEUE_STATUS_PROCESSING -> {
                    delay(queuePollingPolicy.intervalMillis)
                    currentCoroutineContext().ensureActive()
                }
                QUEUE_STATUS_COMPLETE -> {
                    val output = state.output
                        ?: throw AiOfficeApiException("AI Office queue $queueId completed without output.")
                    return resolveDocumentOutput(operation, output)
                }
                QUEUE_STATUS_FAILED -> {
                    // The service's own error text is used when there is one, with a generic
                    // message as the fallback.
                    throw AiOfficeApiException(
                        state.errorMessage.ifBlank {
                            "AI Office ${operation.wireValue} queue $queueId failed."
                        }
                    )
                }
                else -> throw AiOfficeApiException(
                    "AI Office queue $queueId returned unsupported status ${state.status}."
                )
            }
        }
    }

    private suspend fun resolveDocumentOutput(
        operation: DocumentTextOperation,
        output: AiOfficeDocumentOutput
    ): String {
        // Inline JSON is returned unchecked; only a downloaded file is parsed and checked.
        output.inlineJson?.let { return it }
        val fileUrl = output.fileUrl
            ?: throw AiOfficeApiException(
                "AI Office ${operation.wireValue} output did not contain JSON or a result file URL."
            )
        // The download is not sent through authorized, so no bearer header is added to it.
        val body = api.downloadDocumentResult(fileUrl).readBodyOrThrow(
            "Download ${operation.wireValue} result file"
        )
        val parsed = parseJson(body, "AI Office ${operation.wireValue} result file")
        if (parsed !is JSONObject && parsed !is JSONArray) {
            throw AiOfficeApiException(
                "AI Office ${operation.wireValue} result file did not contain a JSON object or array."
            )
        }
        // The result is re-serialized from the parsed value, so its whitespace can differ from the
        // downloaded text.
        return parsed.toString()
    }

    companion object {
        /** The default update handlers of summarize and chat (FunctionDispatcher 23, 24): the update is taken and dropped. */
        @JvmStatic fun onSummaryUpdate(update: AiOfficeSummaryUpdate): Any = Unit
        @JvmStatic fun onChatUpdate(update: AiOfficeChatUpdate): Any = Unit

        private const val HTTP_UNAUTHORIZED = 401
        /**
         * These are compared with the numeric status parsed from each queue poll.
         */
        private const val QUEUE_STATUS_WAITING = 0
        private const val QUEUE_STATUS_PROCESSING = 1
        private const val QUEUE_STATUS_COMPLETE = 2
        private const val QUEUE_STATUS_FAILED = 3
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        /** One event of the summarize stream, as summarize reads it: summary and documentId gather across events. */
        internal fun handleSummaryPayload(
            summary: kotlin.jvm.internal.Ref.ObjectRef<String>,
            onUpdate: (AiOfficeSummaryUpdate) -> Unit,
            documentId: kotlin.jvm.internal.Ref.ObjectRef<String>,
            payload: String,
        ) {
            val json = JSONObject(payload)
            json.throwIfApiError()
            val fullSummary = json.optString("summary")
            // The same replace-or-append rule as in summarize, with a null running summary treated
            // as empty.
            summary.element = if (fullSummary.isNotBlank()) fullSummary else summary.element.orEmpty() + json.optString("delta")
            json.optJSONObject("done")?.optString("document_id").orEmpty().takeIf { it.isNotBlank() }
                ?.let { documentId.element = it }
            val step = json.optJSONArray("steps")?.lastObject()?.optString("message").orEmpty()
            onUpdate(AiOfficeSummaryUpdate(step, summary.element, documentId.element.orEmpty()))
        }

        fun create(
            context: Context,
            config: AiOfficeRuntimeConfig = AiOfficeRuntimeConfig()
        ): AiOfficeApiClient {
            // callTimeout covers the whole call, including reading a streamed body, so a single
            // stream or upload is cut off after four minutes even while data keeps arriving within
            // the read timeout.
            val client = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .callTimeout(4, TimeUnit.MINUTES)
                .build()
            val retrofit = Retrofit.Builder()
                .baseUrl(config.normalizedBaseUrl)
                .client(client)
                .build()
            // buildSecret is bound here but only runs when getAccessToken needs a new token, not
            // when the client is created.
            return AiOfficeApiClient(
                api = retrofit.create(AiOfficeRetrofitApi::class.java),
                tokenStore = AiOfficeAccessTokenStore(context),
                secretProvider = AiOfficeSecretBuilder(context, config.secretKey)::buildSecret
            )
        }
    }
}
