/*
 * Retrofit interface with two calls: chat posts the input and returns a queue result, and
 * getQueueOutput fetches a queued output by its id. Both send the token in an AuthorizationApi
 * header, ask for JSON and return an RxJava Single.
 */
package com.bririzo.tools.ai.feature.api;

import com.bririzo.tools.ai.feature.model.Chat;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {

    @Headers("Accept: application/json")
    @POST("/api/v1/gemini/chat")
    Single<Chat.Queue> chat(@Header("AuthorizationApi") String authToken, @Body Chat.Input body);

    @Headers("Accept: application/json")
    @GET("/api/v1/queues/{id}")
    Single<Chat.Data<Chat.Output>> getQueueOutput(@Header("AuthorizationApi") String authToken, @Path("id") String id);

}
