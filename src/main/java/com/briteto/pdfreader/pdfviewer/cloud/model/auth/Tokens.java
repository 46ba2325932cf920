/*
 * Holds the access and refresh JWT strings read from access_token and refresh_token. Each getter
 * checks a token's expiry when it is read.
 */
package com.briteto.pdfreader.pdfviewer.cloud.model.auth;

import com.auth0.jwt.JWT;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Tokens {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {

        // The JWT's expiry is decoded and compared with the current time. A token that cannot be
        // decoded or checked counts as expired. An expired token is cleared from the field, so
        // later calls return null without decoding it again.
        if (accessToken != null) {
            boolean isExpired;
            try {
                isExpired = JWT.decode(accessToken).getExpiresAt().before(new Date());
            } catch (Exception e) {
                isExpired = true;
            }
            if (isExpired) {
                accessToken = null;
            }
        }

        return accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {

        // Follows the same expiry rule as getAccessToken.
        if (refreshToken != null) {
            boolean isExpired;
            try {
                isExpired = JWT.decode(refreshToken).getExpiresAt().before(new Date());
            } catch (Exception e) {
                isExpired = true;
            }
            if (isExpired) {
                refreshToken = null;
            }
        }

        return refreshToken;
    }
}
