/*
 * Builds one shared Retrofit instance for the converter server and hands out APIService proxies
 * from it. There are two ways to obtain an access token, and both end by storing it through
 * SecurityHelper: authorizeDevice asks the server in the background, while authorizeDeviceClient
 * builds a signed token locally from the device's details.
 */
package com.briteto.pdfreader.pdfviewer.convert.retrofit;

import android.content.Context;
import android.util.Log;

import com.briteto.pdfreader.pdfviewer.convert.model.device.DeviceModel;
import com.briteto.pdfreader.pdfviewer.convert.model.device.DeviceRoot;
import com.briteto.pdfreader.pdfviewer.convert.task.utils.SecurityHelper;
import com.briteto.pdfreader.pdfviewer.convert.token.Data;
import com.briteto.pdfreader.pdfviewer.convert.token.JwtUtils;
import com.briteto.pdfreader.pdfviewer.convert.token.Token;
import com.google.gson.Gson;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Created lazily on first use and then reused by every apiService call.
     */
    private static Retrofit retrofit;
    private static final String BASE_URL = "https://converter.example/";

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            // Built once, with a Gson converter and an RxJava 3 call adapter so that APIService
            // methods can return Single; each of the connect, read and write timeouts is 600
            // seconds, ten minutes.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(new OkHttpClient.Builder()
                            .connectTimeout(600, TimeUnit.SECONDS)
                            .readTimeout(600, TimeUnit.SECONDS)
                            .writeTimeout(600, TimeUnit.SECONDS)
                            .build())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static APIService apiService() {
        // Creates a new proxy on each call, while the Retrofit instance and OkHttp client behind
        // it are shared.
        return getRetrofit().create(APIService.class);
    }

    public static void authorizeDevice(final Context context) {
        // Runs asynchronously: the request goes out on the IO scheduler and the result arrives on
        // the main thread, so this method returns before any token is stored. Failures are only
        // logged, and whatever token was stored before is left as it was. The subscription is not
        // kept, so it cannot be cancelled.
        apiService().getAccessToken(SecurityHelper.getEncodedDevice(DeviceModel.create(context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<DeviceRoot>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull DeviceRoot deviceRoot) {
                        // Keeps only the access_token field from the response's data.
                        SecurityHelper.setAccessToken(context, deviceRoot.data.access_token);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("RetrofitClient", "authorizeDevice failed", e);
                    }
                });
    }

    public static void authorizeDeviceClient(Context context) {
        try {
            Data data = new Data();
            DeviceModel myDevice = DeviceModel.create(context);
            // Expiry is one day ahead in epoch milliseconds: 1000 * 60 * 60 * 24 = 86,400,000,
            // which fits in an int, is added to the current time as a long.
            long exp = (System.currentTimeMillis() + 1000 * 60 * 60 * 24);

            // User and device ids are set to 0 and the type to 1; the client id and name come from
            // the device model.
            data.setUserId(0);
            data.setDeviceId(0);
            data.setClientId(myDevice.deviceId);
            data.setType(1);
            data.setName(myDevice.name);

            Token token = new Token();
            token.setData(data);
            token.setExp(exp);
            // The Token object is serialized to JSON, and that string is what JwtUtils signs.
            String dataToken = new Gson().toJson(token);
            String generateJWT = JwtUtils.generateJWT(dataToken);
            Log.e("xxx", "authorizeDeviceClient: " + dataToken);
            SecurityHelper.setAccessToken(context, generateJWT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
