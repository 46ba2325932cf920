/*
 * An AsyncTaskBase tied to a Context that adds only two string constants, decoded once at class
 * load by MiscUtils.decodeXorBase64.
 */
package app.security;

import android.content.Context;

import app.dispatch2.MiscUtils;

import tasks.AsyncTaskBase;

public final class SecurePreferences extends AsyncTaskBase {

    public static final String PREF_NAME = MiscUtils.decodeXorBase64("", "");
    public static final String PREF_KEY = MiscUtils.decodeXorBase64("", "");

    public SecurePreferences(Context context) {
        super(context);
    }
}
