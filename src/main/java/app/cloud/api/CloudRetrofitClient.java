/*
 * Builds one shared Retrofit instance on first use and turns it into CloudApi proxies, using the
 * HTTP client from TokenProvider.
 */
package app.cloud.api;

import app.auth.TokenProvider;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class CloudRetrofitClient {
    public static Retrofit retrofit;

    public static CloudApi getApi() {
        if (retrofit == null) {
            // The RxJava3 call adapter is required for endpoints declared to return Single.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://storage.example/api/v1/")
                    .client(TokenProvider.INSTANCE.createHttpClient())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // The Retrofit instance is reused, but each getApi call creates a new proxy.
        return retrofit.create(CloudApi.class);
    }
}
