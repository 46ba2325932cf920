/*
 * Sends images and PDFs to a remote AI service and polls for the results. summarize, translate,
 * putFile and chatWithAI each post a job and read a queue id from the reply. They then hand that
 * id to a matching observer method, which re-queries every 500 or 1000 ms until the job ends. All
 * requests go through the one retrofit instance that init() builds, so init() must run first.
 * Every step fetches an access token before its request and reports problems as an error string
 * through ServerResponseListener rather than by throwing.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis

import android.content.Context
import android.os.Handler
import android.util.Log
import app.auth.TokenProvider
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.ChatBody
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.ChatResult
import com.briteto.pdfreader.pdfviewer.v4.apis.models.general.ResponseQueueID
import com.briteto.pdfreader.pdfviewer.v4.apis.models.summarize.ResponseResult
import com.briteto.pdfreader.pdfviewer.v4.apis.models.translate.ResponseTranslateResult
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object V4Retrofit {

    /**
     * Relative paths declared in V4AIFeature and V4AIChat resolve against this URL; Retrofit
     * requires a base URL that ends in "/".
     */
    const val BASE_URL = "https://converter.service.example/api/v1/"

    const val APPLICATION_JSON = "application/json"
    const val TAG = "Server"

    /**
     * Null until init() runs. Every request method reads it through a safe call, so before init()
     * no request is sent and the listener is never called. A second init() replaces it with a new
     * instance.
     */
    var retrofit: Retrofit? = null

    fun init() {
        initRetrofit()
    }

    private fun initRetrofit() {
        // Date fields in the response models are parsed with this pattern, which has no time-zone
        // part.
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create()

        retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(verifiedClient())
            .build()
    }

    private fun verifiedClient(): OkHttpClient {
        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trusted certificate
        // authorities.
        trustManagerFactory.init(null as KeyStore?)
        val trustManager =
            trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        val sslContext = SSLContext.getInstance("TLS")
        // With no key managers, the client presents no certificate of its own; a null SecureRandom
        // lets the provider choose one.
        sslContext.init(null, arrayOf(trustManager), null)
        // The socket factory and hostname verifier on the client returned by
        // TokenProvider.createHttpClient() are replaced here by the platform trust store and OkHttp's
        // standard hostname check. Its other settings carry over.
        return TokenProvider.createHttpClient().newBuilder()
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .hostnameVerifier(OkHostnameVerifier)
            .build()
    }

    /**
     * Uploads one image with a fixed prompt asking for a summary in the image's own language. Once
     * a queue id comes back, it polls observerResultOnQueue, so the listener receives either the
     * summary text or one error string.
     */
    fun summarize(context: Context, file: File, callback: ServerResponseListener<String, String>) {
        val feature = retrofit?.create(V4AIFeature::class.java)
        // The part is labeled image/gif whatever the file holds. asRequestBody reads the file only
        // when the request is written, so the file must still exist at that point.
        val fileRequestBody = file.asRequestBody("image/gif".toMediaTypeOrNull())
        val fileToSend = MultipartBody.Part.createFormData("image", file.name, fileRequestBody)
        val prompt =
            MultipartBody.Part.createFormData(
                "prompt",
                "summarize text on this image, with language of it"
            )
        // The token is compared with the literal "failed"; any other value is sent unchanged as
        // the token argument.
        val accessToken = TokenProvider.getAccessToken(context)
        if (accessToken != "failed") {
            feature?.summarize(
                fileToSend,
                prompt,
                token = accessToken
            )?.enqueue(object : Callback<ResponseQueueID> {
                override fun onResponse(
                    call: Call<ResponseQueueID>,
                    response: Response<ResponseQueueID>
                ) {
                    // Any code other than 200, including other 2xx codes, counts as an error.
                    // string() consumes the error body, which becomes the message; without a body,
                    // only the code is sent, for example "500".
                    if (response.code() != 200 || response.body() == null) {
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            callback.onError(errorBody.string())
                        } else {
                            callback.onError(response.code().toString())
                        }
                    } else if (response.body()!!.data == null) callback.onError("4.1") else
                        response.body()?.data?.let {
                            // A 200 reply with data but no id reports the literal "200"; a reply
                            // with no data field at all reports "4.1".
                            if (it.id == null) {
                                callback.onError("200")
                            } else
                                observerResultOnQueue(context, it.id!!, callback)
                        }
                }

                override fun onFailure(call: Call<ResponseQueueID>, t: Throwable) {
                    // onFailure covers transport errors and failures converting the body. The
                    // cause is logged, and the listener receives the localized network_error text.
                    Log.e(TAG, "onFailure: ${t.message}")
                    callback.onError(context.getString(R.string.network_error))
                }

            })
        } else
            callback.onError(context.getString(R.string.authorization_error))
    }

    /**
     * Each call makes one request and, while the job is pending, schedules itself again 500 ms
     * later. A job pending for 2 seconds therefore costs about four extra requests plus network
     * time. A fresh token is fetched on every round, so a token that turns "failed" mid-poll ends
     * the loop with authenticationtoken_expired.
     */
    fun observerResultOnQueue(
        context: Context, queueId: Int, callback: ServerResponseListener<String, String>
    ) {
        val accessToken = TokenProvider.getAccessToken(context)
        if (accessToken != "failed") {
            val feature = retrofit?.create(V4AIFeature::class.java)
            // The integer queue id is sent as its decimal string, for example 17 becomes "17".
            feature?.getSummarizeResult(queueId.toString(), token = accessToken)
                ?.enqueue(object : Callback<ResponseResult> {
                    override fun onResponse(
                        call: Call<ResponseResult>, response: Response<ResponseResult>
                    ) {
                        if (response.code() != 200 || response.body() == null) {
                            val errorBody = response.errorBody()
                            if (errorBody != null) {
                                // Errors here start with the HTTP code, e.g. "404 not found" for a
                                // 404 with that body, or "404 null" when there is no body.
                                callback.onError("${response.code()} ${errorBody.string()}")
                            } else
                                callback.onError("${response.code()} null")
                        } else if (response.body()!!.data == null) callback.onError("Response return null")
                        else response.body()?.data?.let { data ->
                            // Status 2 carries the result; 0 and 1 are polled again
                            when {
                                // A status 2 reply whose response field is null still ends as an
                                // error rather than delivering an empty result.
                                data.status == 2 -> {
                                    if (data.response == null) {
                                        callback.onError("Response return null")
                                    } else
                                        callback.onResponse(data.response!!)
                                }
                                // Polling has no attempt limit. It ends only on status 2, an
                                // unknown status, a missing data field, an HTTP error, a network
                                // failure, or a failed token.
                                data.status == 1 -> {
                                    // Handler() binds to the looper of the thread running this
                                    // callback, which is the main thread for Retrofit on Android.
                                    // The repeat runs there and keeps context and callback alive
                                    // until it fires.
                                    Handler().postDelayed({
                                        observerResultOnQueue(context, queueId, callback)
                                    }, 500)
                                }
                                // Status 0 is treated exactly like status 1.
                                data.status == 0 -> {
                                    Handler().postDelayed({
                                        observerResultOnQueue(context, queueId, callback)
                                    }, 500)
                                }
                                else -> {
                                    // The error is passed through toString(), so a null error
                                    // reaches the listener as the text "null".
                                    callback.onError(data.error.toString())
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseResult>, t: Throwable) {
                        // Unlike the upload step, a transport failure here passes the raw
                        // exception message, or "null" when there is none.
                        callback.onError(t.message.toString())
                    }

                })
        } else
            callback.onError(context.getString(R.string.authenticationtoken_expired))
    }

    /**
     * Uploads a file with the target language in the lang_output field and polls
     * observerTranslateResultOnQueue with the returned queue id. The listener receives the URL
     * string found in the finished job.
     */
    fun translate(
        context: Context,
        file: File,
        language: String,
        callback: ServerResponseListener<String, String>
    ) {
        val feature = retrofit?.create(V4AIFeature::class.java)
        val fileRequestBody = file.asRequestBody("image/gif".toMediaTypeOrNull())
        // The field name here is "file", not "image" as in summarize, while the media type is
        // still image/gif.
        val fileToSend = MultipartBody.Part.createFormData("file", file.name, fileRequestBody)
        val prompt = MultipartBody.Part.createFormData("lang_output", language)
        val accessToken = TokenProvider.getAccessToken(context)
        if (accessToken != "failed") {
            feature?.translate(
                fileToSend, prompt, token = accessToken
            )?.enqueue(object : Callback<ResponseQueueID> {
                override fun onResponse(
                    call: Call<ResponseQueueID>,
                    response: Response<ResponseQueueID>
                ) {
                    // On an HTTP error the body is read, but only the status code is reported,
                    // e.g. "403".
                    if (response.code() != 200 || response.body() == null) {
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            errorBody.string()
                            callback.onError(response.code().toString())
                        } else {
                            callback.onError(response.code().toString())
                        }
                    } else if (response.body()!!.data == null) callback.onError("4.1") else
                        response.body()?.data?.let {
                            // A missing id reports "4" here, where summarize reports "200".
                            if (it.id == null) {
                                callback.onError("4")
                            } else
                                observerTranslateResultOnQueue(context, it.id!!, callback)
                        }
                }

                override fun onFailure(call: Call<ResponseQueueID>, t: Throwable) {
                    // This failure is not logged; it is only reported as network_error.
                    callback.onError(context.getString(R.string.network_error))
                }

            })
        } else
            callback.onError(context.getString(R.string.authorization_error))
    }

    /**
     * Uses the same polling loop as observerResultOnQueue, but with a 1000 ms interval and a
     * ResponseTranslateResult body. Success needs data.value.url, and that URL is the only thing
     * delivered.
     */
    private fun observerTranslateResultOnQueue(
        context: Context, queueId: Int, callback: ServerResponseListener<String, String>
    ) {
        val accessToken = TokenProvider.getAccessToken(context)
        if (accessToken != "failed") {
            val feature = retrofit?.create(V4AIFeature::class.java)
            feature?.getTranslateResult(queueId.toString(), token = accessToken)
                ?.enqueue(object : Callback<ResponseTranslateResult> {
                    override fun onResponse(
                        call: Call<ResponseTranslateResult>,
                        response: Response<ResponseTranslateResult>
                    ) {
                        if (response.code() != 200 || response.body() == null) {
                            val errorBody = response.errorBody()
                            if (errorBody != null) {
                                // When an error body exists, the text starts with the queue id,
                                // e.g. "17 500 <body>"; without a body it is just "500 null".
                                callback.onError("$queueId ${response.code()} ${errorBody.string()}")
                            } else
                                callback.onError("${response.code()} null")
                        } else if (response.body()!!.data == null) callback.onError("Response return null")
                        else response.body()?.data?.let { data ->
                            // Status 2 carries the result; 0 and 1 are polled again
                            when {
                                data.status == 2 -> {
                                    // Both value and its url must be present; if either is
                                    // missing, the result is "Response return null".
                                    if (data.value?.url == null) {
                                        callback.onError("Response return null")
                                    } else
                                        callback.onResponse(data.value!!.url!!)
                                }
                                data.status == 1 -> {
                                    Handler().postDelayed({
                                        observerTranslateResultOnQueue(context, queueId, callback)
                                    }, 1000)
                                }
                                data.status == 0 -> {
                                    Handler().postDelayed({
                                        observerTranslateResultOnQueue(context, queueId, callback)
                                    }, 1000)
                                }
                                else -> {
                                    callback.onError(data.error.toString())
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseTranslateResult>, t: Throwable) {
                        callback.onError(t.message.toString())
                    }

                })
        } else
            callback.onError(context.getString(R.string.authenticationtoken_expired))
    }


    /**
     * Uploads a PDF with a fixed chat message asking for a summary of about 30 words, then polls
     * observerChatResultOnQueue. Unlike summarize, the listener receives the whole ChatResult
     * object.
     */
    fun putFile(
        context: Context,
        file: File,
        callback: ServerResponseListener<ChatResult, String>
    ) {
        val feature = retrofit?.create(V4AIChat::class.java)
        val fileRequestBody =
            file.asRequestBody("application/pdf".toMediaTypeOrNull())
        val fileToSend =
            MultipartBody.Part.createFormData("file", file.name, fileRequestBody)
        // The messages field carries a JSON array written out by hand as plain form-field text.
        val parts =
            MultipartBody.Part.createFormData(
                "messages",
                "[{\"role\":\"user\",\"content\":\"write short summarize, around 30 word\"}]"
            )
        val accessToken = TokenProvider.getAccessToken(context)
        Log.e(TAG, "putFile: ")
        if (accessToken != "failed") {
            feature?.putFile(
                fileToSend, parts, token = accessToken
            )
                ?.enqueue(object : Callback<ResponseQueueID> {
                    override fun onResponse(
                        call: Call<ResponseQueueID>,
                        response: Response<ResponseQueueID>
                    ) {
                        // The error body is only logged; the listener receives the status code
                        // alone.
                        if (response.code() != 200 || response.body() == null) {
                            val errorBody = response.errorBody()
                            if (errorBody != null) {
                                Log.e(TAG, "onResponse: ${errorBody.string()}")
                                callback.onError("${response.code()}")
                            } else {
                                callback.onError(response.code().toString())
                            }
                        } else {
                            // When data is present, this let runs and the null check below is
                            // false. When data is null, the let is skipped and the check reports
                            // "4.1", so only one outcome reaches the listener.
                            response.body()?.data?.let {
                                if (it.id == null)
                                    callback.onError("4")
                                else {
                                    Log.e(TAG, "onResponse: queueId = ${it.id} ")
                                    observerChatResultOnQueue(context, it.id!!, callback)
                                }
                            }
                            if (response.body()!!.data == null) callback.onError("4.1")
                        }
                    }

                    override fun onFailure(call: Call<ResponseQueueID>, t: Throwable) {
                        Log.e(TAG, "onFailure: ${t.message}")
                        callback.onError(context.getString(R.string.network_error))
                    }

                })
        } else
            callback.onError(context.getString(R.string.authorization_error))
    }

    /**
     * Sends a ChatBody as the request body instead of multipart parts. Response handling, error
     * strings and polling are the same as in putFile.
     */
    fun chatWithAI(
        context: Context,
        chatBody: ChatBody,
        callback: ServerResponseListener<ChatResult, String>
    ) {
        val feature = retrofit?.create(V4AIChat::class.java)
        val accessToken = TokenProvider.getAccessToken(context)
        if (accessToken != "failed") {
            feature?.chatWithAI(
                chatBody, token = accessToken
            )
                ?.enqueue(object : Callback<ResponseQueueID> {
                    override fun onResponse(
                        call: Call<ResponseQueueID>,
                        response: Response<ResponseQueueID>
                    ) {
                        if (response.code() != 200 || response.body() == null) {
                            val errorBody = response.errorBody()
                            if (errorBody != null) {
                                Log.e(TAG, "onResponse: ${errorBody.string()}")
                                callback.onError("${response.code()}")
                            } else {
                                callback.onError(response.code().toString())
                            }
                        } else {
                            response.body()?.data?.let {
                                if (it.id == null)
                                    callback.onError("4")
                                else {
                                    Log.e(TAG, "onResponse: queueId = ${it.id} ")
                                    observerChatResultOnQueue(context, it.id!!, callback)
                                }
                            }
                            if (response.body()!!.data == null) callback.onError("4.1")
                        }
                    }

                    // This failure is not logged; it is only reported as network_error.
                    override fun onFailure(call: Call<ResponseQueueID>, t: Throwable) {
                        callback.onError(context.getString(R.string.network_error))
                    }

                })
        } else
            callback.onError(context.getString(R.string.authorization_error))
    }

    /**
     * Polls the chat job every 1000 ms for both putFile and chatWithAI. On status 2 it requires
     * data.value.url but delivers the full ChatResult body, so the listener reads the answer from
     * that object.
     */
    fun observerChatResultOnQueue(
        context: Context, queueId: Int, callback: ServerResponseListener<ChatResult, String>
    ) {
        val accessToken = TokenProvider.getAccessToken(context)
        if (accessToken != "failed") {
            val feature = retrofit?.create(V4AIChat::class.java)
            feature?.getResponse(queueId.toString(), token = accessToken)
                ?.enqueue(object : Callback<ChatResult> {
                    override fun onResponse(
                        call: Call<ChatResult>, response: Response<ChatResult>
                    ) {
                        if (response.code() != 200 || response.body() == null) {
                            val errorBody = response.errorBody()
                            if (errorBody != null) {
                                // When an error body exists, the text starts with the queue id,
                                // e.g. "17 500 <body>"; otherwise it is "500 null".
                                callback.onError("$queueId ${response.code()} ${errorBody.string()}")
                            } else
                                callback.onError("${response.code()} null")
                        } else if (response.body()!!.data == null) callback.onError("Response return null")
                        else response.body()?.data?.let { data ->
                            // Status 2 carries the result; 0 and 1 are polled again
                            when {
                                data.status == 2 -> {
                                    // A finished job with a null value or url is reported as an
                                    // error, even if other fields hold content.
                                    if (data.value?.url == null) {
                                        callback.onError("Response return null")
                                    } else
                                        callback.onResponse(response.body()!!)
                                }
                                data.status == 1 -> {
                                    Handler().postDelayed({
                                        observerChatResultOnQueue(context, queueId, callback)
                                    }, 1000)
                                }
                                data.status == 0 -> {
                                    Handler().postDelayed({
                                        observerChatResultOnQueue(context, queueId, callback)
                                    }, 1000)
                                }
                                else -> {
                                    // A null error reaches the listener as the text "null".
                                    callback.onError(data.error.toString())
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ChatResult>, t: Throwable) {
                        callback.onError(t.message.toString())
                    }

                })
        } else
            callback.onError(context.getString(R.string.authenticationtoken_expired))
    }

}
