package com.briteto.pdfreader.pdfviewer.convert.task.utils;

import android.content.Context;

import com.briteto.pdfreader.pdfviewer.convert.model.device.DeviceModel;
import com.briteto.pdfreader.pdfviewer.convert.token.JwtUtils;
import com.google.gson.Gson;

/** The converter's device secret and the access token that ConvertWorker reads back. */
public final class SecurityHelper {
    private SecurityHelper() {
    }

    /** The device as a signed JWT, the secret the token request sends. */
    public static String getEncodedDevice(DeviceModel device) {
        return JwtUtils.generateJWT(new Gson().toJson(device));
    }

    /** Kept where DeviceAuthorizer writes it and ConvertWorker reads it. */
    public static void setAccessToken(Context context, String token) {
        context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }
}
