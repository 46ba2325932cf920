// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl;

import android.app.Activity;

/** Starts a screen of the SDK. */
public class s2_2 {
    /** Told the started screen once it is up. */
    public interface a_2 {
        void a(Activity activity);
    }
}
