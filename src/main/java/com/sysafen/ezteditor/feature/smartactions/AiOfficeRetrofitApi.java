/*
 * Declares the HTTP endpoints of the AI office service for Retrofit: device registration, streamed
 * summary and chat, multipart translate and spellcheck uploads, queue lookup by id, and download
 * of a result. Each method takes a Continuation as its last parameter, so Retrofit runs it as a
 * Kotlin suspend call. Each returns the raw Response, so callers check the status and read the
 * body themselves. Every call except addDevice and downloadDocumentResult takes its Authorization
 * header as an argument.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AiOfficeRetrofitApi {
    @POST("api/v1/auth/add-device")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Object addDevice(@Body RequestBody requestBody, Continuation<? super Response<ResponseBody>> continuation);

    @POST("api/v1/documents/summary")
    @Headers({"Accept: text/event-stream", "Content-Type: application/json"})
    @Streaming
    Object summarize(@Header("Authorization") String authorization, @Body RequestBody requestBody, Continuation<? super Response<ResponseBody>> continuation);

    @POST("api/v1/documents/chat")
    @Headers({"Accept: text/event-stream", "Content-Type: application/json"})
    @Streaming
    Object chat(@Header("Authorization") String authorization, @Body RequestBody requestBody, Continuation<? super Response<ResponseBody>> continuation);

    @Multipart
    @POST("api/v1/documents/translate")
    @Headers({"Accept: application/json"})
    Object translate(@Header("Authorization") String authorization, @Part MultipartBody.Part part, Continuation<? super Response<ResponseBody>> continuation);

    @Multipart
    @POST("api/v1/documents/spellcheck")
    @Headers({"Accept: application/json"})
    Object spellcheck(@Header("Authorization") String authorization, @Part MultipartBody.Part part, Continuation<? super Response<ResponseBody>> continuation);

    @GET("api/v1/queues/{queueId}")
    @Headers({"Accept: application/json"})
    Object queueById(@Header("Authorization") String authorization, @Path("queueId") String queueId, Continuation<? super Response<ResponseBody>> continuation);

    @GET
    @Streaming
    Object downloadDocumentResult(@Url String url, Continuation<? super Response<ResponseBody>> continuation);
}
