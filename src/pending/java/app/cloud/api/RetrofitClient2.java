package app.cloud.api;

import app.auth.TokenProvider;

import adapter.ApiCallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitClient2 {
    public static Retrofit retrofit;

    public static CloudApi getApi() {
        if (retrofit == null) {
            // The ApiCallAdapterFactory is required for endpoints declared to return ApiCall.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://storage.example/api/v1/")
                    .client(TokenProvider.createHttpClient())
                    .addCallAdapterFactory(new ApiCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // The Retrofit instance is built once and shared, but each call creates a new CloudApi
        // proxy.
        return retrofit.create(CloudApi.class);
    }
}
