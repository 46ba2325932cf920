/*
 * Builds one shared Retrofit instance on first use, with a default OkHttpClient, Gson conversion
 * and the RxJava3 call adapter, and hands out APIService implementations backed by it.
 */
package com.briteto.pdfreader.pdfviewer.cloud.api;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;
    private static final String BASE_URL = "https://cloud-backend.example/api/v1/";

    /**
     * Created lazily on the first call and then reused, so every service shares one connection
     * pool.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(new OkHttpClient())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static APIService apiService() {
        // Each call returns a new proxy, but all proxies share the same Retrofit and OkHttpClient.
        return getRetrofit().create(APIService.class);
    }
}
