package remote;

import retrofit2.Retrofit;

/** Keeps the converter server's Retrofit, built once by ConvertWorker.createApi(). */
public final class ApiClient {
    public static Retrofit retrofit;

    private ApiClient() {
    }
}
