package com.briteto.pdfreader.pdfviewer.cloud.model.auth;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "data" object of a login response: the user's tokens and photo.
 */
public class UserInfo {
    @SerializedName("tokens")
    private Tokens tokens;
    @SerializedName("photo_url")
    private String photoUrl;

    public Tokens getTokens() {
        return tokens;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
