/*
 * Creates HMAC-SHA256 signed JWTs that identify this device, and builds the OkHttp client used for
 * API calls. The token payload nests a data object holding a fixed id of 0, type "1", the device's
 * Android ID as client_id and the device model as name. When signing fails, the method returns the
 * string "failed" instead of throwing.
 */
package com.bririzo.tools.ai.feature.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTCreationException;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

class SecurityHelper {

    public SecurityHelper() {
    }

    public static String generateAccessToken(Context context) {
		JsonObject data = new JsonObject();
		data.addProperty("id", 0);
        data.addProperty("type", "1");
        data.addProperty("client_id", getDeviceID(context));
        data.addProperty("name", Build.MODEL);

		// The claims go under a single top-level "data" key rather than at the root of the
		// payload.
		JsonObject payload = new JsonObject();
		payload.add("data", data);

		String accessToken;
		try {
			String secret = "YOUR_JWT_SECRET";
			Algorithm algorithm = Algorithm.HMAC256(secret);
			accessToken = JWT.create()
					.withPayload(payload.toString())
					.sign(algorithm);
		} catch (JWTCreationException e) {
			// Signing errors are swallowed and the literal "failed" is returned as the token, so
			// callers must compare against that string to detect a failure.
			accessToken = "failed";
		}
		return accessToken;
	}

	@SuppressLint("HardwareIds")
    private static String getDeviceID(Context context){
        // Reads Settings.Secure.ANDROID_ID through the content resolver; the lint warning about
        // hardware IDs is suppressed above.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

    // Relies on the platform's default certificate and hostname verification.
    public static OkHttpClient getUnsafeOkHttpClient() {
        // Only the timeouts are changed, 60 seconds each for connect, read and write; every other
        // setting keeps OkHttp's defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        return builder.build();
	}

	public static boolean acceptAnyHost(String hostName, SSLSession session) {
        return true;
	}
}
