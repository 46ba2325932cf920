// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl.privacy.cmp;

import com.applovin.impl.k0_2;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/** The consent flow over Google's consent SDK. */
public class a_2 {
    /** Told the consent flow ended. */
    public interface a_3 {
    }

    /** The consent form loaded; the stand-in shows no form, so the flow stays where it is. */
    public static void g(a_2 flow, a_3 callback, FormError error, k0_2 settings, ConsentForm form) {
    }
}
