package com.facebook;

/** The app's interface (not part of the Facebook SDK): how an access token is refreshed, its grant type (a) and graph path (g). */
public interface TokenRefreshSpec {
    String a();

    String g();
}
