/*
 * Retrofit declarations for two queued AI jobs: summarizing an image with a prompt, and
 * translating a document into an output language. Each submit call returns a ResponseQueueID. The
 * result is then fetched with that ID from a separate endpoint: summaries under queues/ and
 * translations under queues-convert/, each parsed into its own result type.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis

import com.briteto.pdfreader.pdfviewer.v4.apis.models.general.ResponseQueueID
import com.briteto.pdfreader.pdfviewer.v4.apis.models.summarize.ResponseResult
import com.briteto.pdfreader.pdfviewer.v4.apis.models.translate.ResponseTranslateResult

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface V4AIFeature {
    @Multipart
    @POST("openai/summarize-with-image")
    fun summarize(
        @Part image: MultipartBody.Part,
        @Part prompt: MultipartBody.Part,
        @Header("Accept") type: String = "application/json",
        @Header("AuthorizationApiV2") token: String
    ): Call<ResponseQueueID>

    @GET("queues/{queueNum}")
    fun getSummarizeResult(
        @Path("queueNum") queueId: String,
        @Header("Accept") type: String = "application/json",
        @Header("AuthorizationApiV2") token: String
    ): Call<ResponseResult>

    /**
     * The target language travels as its own multipart part, lang_output, beside the file.
     */
    @Multipart
    @POST("converter/translate-document")
    fun translate(
        @Part file: MultipartBody.Part,
        @Part lang_output: MultipartBody.Part,
        @Header("Accept") type: String = "application/json",
        @Header("AuthorizationApiV2") token: String,
    ): Call<ResponseQueueID>

    /**
     * Polls queues-convert/ instead of the queues/ path used by getSummarizeResult and the chat
     * calls, and parses the reply as ResponseTranslateResult.
     */
    @GET("queues-convert/{queueNum}")
    fun getTranslateResult(
        @Path("queueNum") queueId: String,
        @Header("Accept") type: String = "application/json",
        @Header("AuthorizationApiV2") token: String
    ): Call<ResponseTranslateResult>
}
