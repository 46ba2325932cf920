/*
 * Turns Retrofit responses from the AI Office service into text, streamed events and parsed queue
 * data, throwing AiOfficeApiException on failure. readBodyOrThrow reads each body and, on HTTP
 * failure, throws with a message from apiErrorMessage. Enqueue bodies go to queueIdFrom or
 * immediateDocumentOutput, and polled bodies go to parseQueueState; each looks inside a "data"
 * wrapper when present and otherwise uses the root object. documentOutput turns a result into
 * either a file URL or inline JSON.
 */
package com.sysafen.ezteditor.feature.smartactions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Response

/**
 * Tries message, detail, a string-valued error, error.message and then data.message, and returns
 * the first that is not blank. For {"error":{"message":"quota"}} the string-error step gives
 * nothing because error is an object, so "quota" comes from the next step; a body that is not a
 * JSON object gives "".
 */
private fun apiErrorMessage(body: String): String {
    val error =
        runCatching {
            val json = JSONObject(body)
            json
                .optString("message")
                .ifBlank { json.optString("detail") }
                .ifBlank { if (json.opt("error") is JSONObject) "" else json.optString("error") }
                .ifBlank { json.optJSONObject("error")?.optString("message") ?: "" }
                .ifBlank { json.optJSONObject("data")?.optString("message") ?: "" }
        }.getOrDefault("")
    return error
}

/**
 * Releases whatever either body holds for a response that will not be read.
 */
internal fun Response<ResponseBody>.closeBodies() {
    body()?.close()
    errorBody()?.close()
}

internal suspend fun Response<ResponseBody>.consumeSse(onData: (String) -> Unit) {
    // An error response always makes readBodyOrThrow throw with the server's message.
    if (!isSuccessful) {
        readBodyOrThrow("AI Office stream")
    }
    val responseBody =
        body()
            ?: throw AiOfficeApiException("AI Office returned an empty stream.")
    // The blocking reads run on the IO dispatcher, and use closes the reader on break, at end of
    // stream or on an exception.
    withContext(Dispatchers.IO) {
        responseBody.charStream().buffered().use { reader ->
            while (true) {
                // Cancellation is checked between lines, but a readLine that is already blocked is
                // not interrupted.
                coroutineContext.ensureActive()
                val line = reader.readLine() ?: break
                // Only data: lines count; event, id, comment and blank lines are skipped, and each
                // data line is delivered on its own.
                if (!line.startsWith("data:")) continue
                val data = line.removePrefix("data:").trim()
                if (data == "[DONE]") break
                if (data.isNotBlank()) {
                    onData(data)
                }
            }
        }
    }
}

/**
 * An object with a file.url or url becomes a URL output, and other objects and arrays stay inline
 * JSON. A string is parsed as JSON and then handled the same way, so the string {"url":" a.pdf "}
 * gives fileUrl a.pdf. Blank strings, non-JSON strings, scalars and other types give null.
 */
private fun documentOutput(value: Any?): AiOfficeDocumentOutput? =
    when (value) {
        is JSONObject ->
            value.resultFileUrl()
                ?.let { url -> AiOfficeDocumentOutput(fileUrl = url) }
                ?: AiOfficeDocumentOutput(inlineJson = value.toString())
        is JSONArray -> AiOfficeDocumentOutput(inlineJson = value.toString())
        is String ->
            value.trim().takeUnless { it.isBlank() }?.let { text ->
                when (val parsed = runCatching { JSONTokener(text).nextValue() }.getOrNull()) {
                    is JSONObject -> documentOutput(parsed)
                    is JSONArray -> AiOfficeDocumentOutput(inlineJson = parsed.toString())
                    else -> null
                }
            }
        else -> null
    }

/**
 * A top-level array, a segments array at the root or under data, or an array data is returned
 * whole as inline JSON. Other non-object values throw, and a null return means no output is
 * available yet.
 */
internal fun immediateDocumentOutput(body: String): AiOfficeDocumentOutput? {
    val parsed = parseJson(body, "AI Office enqueue response")
    if (parsed is JSONArray) {
        return AiOfficeDocumentOutput(inlineJson = parsed.toString())
    }
    if (parsed !is JSONObject) {
        throw AiOfficeApiException("AI Office enqueue response is not a JSON object.")
    }
    if (parsed.optJSONArray("segments") != null ||
        parsed.optJSONObject("data")?.optJSONArray("segments") != null ||
        parsed.optJSONArray("data") != null
    ) {
        return AiOfficeDocumentOutput(inlineJson = parsed.toString())
    }
    val payload = parsed.optJSONObject("data") ?: parsed
    // Only a queue entry with status 2 carries its output right away.
    if (payload.optQueueStatus() != 2) return null
    return documentOutput(payload.opt("output"))
}

/**
 * Numbers and numeric strings are accepted, so 2, 2.0 and " 2 " all read as 2, while the string
 * "2.0" gives null.
 */
private fun JSONObject.optQueueStatus(): Int? =
    when (val value = opt("status")) {
        is Number -> value.toInt()
        is String -> value.trim().toIntOrNull()
        else -> null
    }

internal fun parseQueueState(body: String, queueId: String): AiOfficeQueueState {
    val root =
        parseJson(body, "AI Office queue response") as? JSONObject
            ?: throw AiOfficeApiException("AI Office queue response is not a JSON object.")
    val payload = root.optJSONObject("data") ?: root
    val returnedId = payload.opt("id").queueIdentifier()
    // A returned ID must match the requested one, and a missing ID is accepted. A numeric 42
    // matches "42" after queueIdentifier.
    if (returnedId != null && returnedId != queueId) {
        throw AiOfficeApiException("AI Office returned queue $returnedId while observing queue $queueId.")
    }
    // Status is required; a missing error becomes "" and a missing output becomes null.
    val status =
        payload.optQueueStatus()
            ?: throw AiOfficeApiException("AI Office queue $queueId did not contain a valid status.")
    return AiOfficeQueueState(
        status,
        queueErrorMessage(payload.opt("error")),
        documentOutput(payload.opt("output")),
    )
}

/**
 * Null gives ""; an object gives its first non-blank message, detail or error, or else its JSON
 * text; any other value gives its trimmed text.
 */
private fun queueErrorMessage(error: Any?): String {
    if (error == null || error == JSONObject.NULL) return ""
    if (error is JSONObject) {
        return error
            .optString("message")
            .ifBlank { error.optString("detail") }
            .ifBlank { error.optString("error") }
            .ifBlank { error.toString() }
    }
    return error.toString().trim()
}

internal fun queueIdFrom(body: String): String {
    val root =
        parseJson(body, "AI Office enqueue response") as? JSONObject
            ?: throw AiOfficeApiException("AI Office enqueue response is not a JSON object.")
    val data = root.optJSONObject("data")
    // Candidates are tried with data before root and queue_id before queueId before id. For
    // {"queue_id":" ","id":12.0} the blank string is skipped and the result is "12".
    return listOf(
        data?.opt("queue_id"),
        data?.opt("queueId"),
        data?.opt("id"),
        root.opt("queue_id"),
        root.opt("queueId"),
        root.opt("id"),
    ).firstNotNullOfOrNull { it.queueIdentifier() }
        ?: throw AiOfficeApiException("AI Office enqueue response did not contain a queue ID.")
}

/**
 * On failure this throws with the server's message, or with a generic message carrying the status
 * code; a blank success body also throws.
 */
internal fun Response<ResponseBody>.readBodyOrThrow(operation: String): String {
    val body =
        if (isSuccessful) {
            body()?.string()
        } else {
            errorBody()?.string()
        }.orEmpty()
    if (!isSuccessful) {
        val reason =
            apiErrorMessage(body).ifBlank {
                "$operation failed with HTTP ${code()}."
            }
        throw AiOfficeApiException(reason, code())
    }
    if (body.isBlank()) {
        throw AiOfficeApiException("$operation returned an empty response.")
    }
    return body
}

/**
 * A non-empty file.url wins over a top-level url, and a value made only of whitespace counts as
 * missing.
 */
private fun JSONObject.resultFileUrl(): String? {
    optJSONObject("file")?.optString("url")?.trim()?.takeIf(String::isNotEmpty)?.let {
        return it
    }
    return optString("url").trim().takeIf(String::isNotEmpty)
}

/**
 * Null for an empty array or when the last element is not an object.
 */
internal fun JSONArray.lastObject(): JSONObject? {
    if (length() == 0) return null
    return optJSONObject(length() - 1)
}

internal fun JSONArray.objects(): List<JSONObject> =
    (0 until length()).mapNotNull { index -> optJSONObject(index) }

/**
 * JSON nulls are dropped; numbers, booleans and nested values become their text.
 */
internal fun JSONArray.stringValues(): List<String> =
    (0 until length()).mapNotNull { index ->
        opt(index)?.takeIf { it != JSONObject.NULL }?.toString()
    }

internal fun parseJson(source: String, label: String): Any {
    val value =
        try {
            JSONTokener(source).nextValue()
        } catch (error: Exception) {
            throw AiOfficeApiException("$label contained invalid JSON: ${error.message}")
        }
    return value!!
}

/**
 * Numbers are truncated, so 12.9 gives "12"; blank strings and other types give null.
 */
private fun Any?.queueIdentifier(): String? {
    if (this == null || this == JSONObject.NULL) return null
    return when (this) {
        is Number -> toLong().toString()
        is String -> trim().takeIf(String::isNotEmpty)
        else -> null
    }
}

/**
 * A non-null error throws, using error.message, the error's own text, or a fixed message when that
 * is blank.
 */
internal fun JSONObject.throwIfApiError() {
    val error = opt("error")
    if (error == null || error == JSONObject.NULL) return
    val message =
        when (error) {
            is JSONObject -> error.optString("message").ifBlank { error.toString() }
            else -> error.toString()
        }
    throw AiOfficeApiException(message.ifBlank { "AI Office stream failed." })
}
