/*
 * Gives out ApiService proxies built from one cached Retrofit instance. That instance uses
 * SecurityHelper's OkHttp client, RxJava 3 call adapters and Gson conversion. Tokens for the API
 * header also come from SecurityHelper, with App.instance as the context.
 */
package com.bririzo.tools.ai.feature.api;

import com.briteto.pdfreader.pdfviewer.App;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private RetrofitClient() {
    }

    private static Retrofit retrofit;

    private static final String BASE_URL = "https://converter.vendor.example";


    /**
     * Each call makes a new proxy, but every proxy shares the cached Retrofit instance and its
     * client.
     */
    public static ApiService apiService() {
        return getRetrofit().create(ApiService.class);
    }


	/**
	 * App.instance must already be set, because the token reads the device ID through its content
	 * resolver.
	 */
	public static String generateAccessToken() {
        return SecurityHelper.generateAccessToken(App.instance);
	}

    /**
     * The instance is built only while the field is null, so later calls reuse the same base URL,
     * client and factories.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(SecurityHelper.getUnsafeOkHttpClient())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
