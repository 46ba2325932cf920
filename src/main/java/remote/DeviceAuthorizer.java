/*
 * Builds a signed token describing this device and saves it in the AccessToken shared preferences
 * under the key "token". It fills a Data payload from DeviceModel, wraps it in a Token that
 * expires a day later, serializes that to JSON with Gson and signs it with HMAC-SHA256. Any
 * exception is printed and swallowed, so the caller gets nothing back either way.
 */
package remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTCreationException;
import com.briteto.pdfreader.pdfviewer.SplashScreen;
import com.briteto.pdfreader.pdfviewer.convert.model.device.DeviceModel;
import com.briteto.pdfreader.pdfviewer.convert.token.Data;
import com.briteto.pdfreader.pdfviewer.convert.token.Token;
import com.google.gson.Gson;

import retrofit2.Retrofit;

public abstract class DeviceAuthorizer {

    public static Retrofit retrofit;
    public static void authorizeDevice(SplashScreen context) {
        try {
            Data data = new Data();

            DeviceModel deviceModel = DeviceModel.create(context);

            // 86400000 ms is 24 hours, and exp is later stored in seconds. For example, now =
            // 1,000,000,000,000 ms gives exp = 1,000,086,400.
            long expireMillis = System.currentTimeMillis() + 86400000;
            data.resetUserId();
            data.resetDeviceId();
            data.setClientId(deviceModel.deviceId);
            data.resetType();
            data.setName(deviceModel.name);

            Token dataJwt = new Token();
            dataJwt.setData(data);
            dataJwt.setExp(expireMillis / 1000);
            Gson gson = new Gson();
            String jsonDataJwt = gson.toJson(dataJwt);

            String secret = "YOUR_JWT_SECRET";
            String jwt;
            try {
                Algorithm algorithm = Algorithm.HMAC256(secret);
                // withPayload uses the Gson JSON string as the claims, so the claim names are the
                // field names Gson writes for Token and Data.
                String token = JWT.create()
                        .withPayload(jsonDataJwt)
                        .sign(algorithm);

                jwt = token;
            } catch (JWTCreationException exception) {
                //Invalid Signing configuration / Couldn't convert Claims.
                exception.printStackTrace();

                // The catch gives jwt a value, so the preference write below always runs.
                jwt = "failed";
            }

            Log.e("xxx", "authorizeDeviceClient: " + jsonDataJwt);
            SharedPreferences accessTokenSharedPreferences = context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
            // apply() writes in the background and returns at once, replacing any earlier value
            // under "token".
            accessTokenSharedPreferences.edit().putString("token", jwt).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
