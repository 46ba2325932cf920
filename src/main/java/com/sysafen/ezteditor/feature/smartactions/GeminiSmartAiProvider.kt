package com.sysafen.ezteditor.feature.smartactions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * [SmartAiProvider] over the Gemini generateContent call: one prompt from the action, the document
 * context and the config; the reply's first line is the title and the rest the content.
 */
internal class GeminiSmartAiProvider(
    private val apiKey: String,
    private val model: String,
) : SmartAiProvider {
    private val client = OkHttpClient()

    override suspend fun generate(
        definition: SmartActionDefinition,
        document: SmartDocumentContext,
        config: SmartActionConfig,
    ): SmartAiResult = withContext(Dispatchers.IO) {
        val prompt = buildString {
            append("Action: ").append(definition.id.name.lowercase().replace('_', ' ')).append('\n')
            append("Document: ").append(document.title).append(" (").append(document.family.name.lowercase())
            append(", ").append(document.pageCount).append(" pages, ").append(document.wordCount).append(" words)\n")
            append("Answer in language: ").append(config.language).append('\n')
            if (config.concise) append("Keep it concise.\n")
            append("Start with a one-line title, then the content.\n\n").append(document.textSample)
        }
        val body = JSONObject().put(
            "contents",
            JSONArray().put(JSONObject().put("parts", JSONArray().put(JSONObject().put("text", prompt)))),
        ).toString().toRequestBody("application/json".toMediaType())
        val request = Request.Builder()
            .url("$BASE_URL/models/$model:generateContent")
            .header("x-goog-api-key", apiKey)
            .post(body)
            .build()
        val text = client.newCall(request).execute().use { response ->
            val json = response.body?.string().orEmpty()
            check(response.isSuccessful) { "Gemini request failed: HTTP ${response.code}" }
            JSONObject(json).getJSONArray("candidates").getJSONObject(0)
                .getJSONObject("content").getJSONArray("parts").getJSONObject(0).getString("text")
        }.trim()
        val title = text.substringBefore('\n').trim().trimStart('#').trim()
        SmartAiResult(title.ifBlank { document.title }, text.substringAfter('\n', "").trim())
    }

    private companion object {
        const val BASE_URL = "https://generativelanguage.googleapis.com/v1beta"
    }
}
