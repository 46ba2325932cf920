/*
 * Retrofit declarations for a queued PDF chat service. Posting a chat body or uploading a file
 * returns a ResponseQueueID. getResponse then takes that queue ID as a path segment to fetch the
 * ChatResult. Every call sends an Accept header that defaults to JSON and a token in the
 * AuthorizationApiV2 header, which callers must supply.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis

import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.ChatBody
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.ChatResult
import com.briteto.pdfreader.pdfviewer.v4.apis.models.general.ResponseQueueID

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface V4AIChat {
    @POST("chatpdf/chat")
    fun chatWithAI(
        @Body chatBody: ChatBody,
        @Header("Accept") type: String = "application/json",
        @Header("AuthorizationApiV2") token: String
    ): Call<ResponseQueueID>

    /**
     * The queueNum path segment is filled from the queueId string, so callers pass the ID obtained
     * from chatWithAI or putFile.
     */
    @GET("queues/{queueNum}")
    fun getResponse(
        @Path("queueNum") queueId: String,
        @Header("Accept") type: String = "application/json",
        @Header("AuthorizationApiV2") token: String
    ): Call<ChatResult>

    @Multipart
    @POST("chatpdf/put-file")
    fun putFile(
        @Part file: MultipartBody.Part,
        @Header("Accept") type: String = "application/json",
        @Header("AuthorizationApiV2") token: String
    ): Call<ResponseQueueID>


    /**
     * Overload that sends a second multipart part, messages, alongside the file to the same
     * endpoint.
     */
    @Multipart
    @POST("chatpdf/put-file")
    fun putFile(
        @Part file: MultipartBody.Part,
        @Part messages: MultipartBody.Part,
        @Header("Accept") type: String = "application/json",
        @Header("AuthorizationApiV2") token: String
    ): Call<ResponseQueueID>
}
