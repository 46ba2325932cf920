// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl.sdk;

import com.applovin.impl.sdk.ad.b;

/** Loads ads for a zone. */
public class c_2 {
    /** Listener of a zone load. */
    public interface a_2 {
    }

    /** Told an ad loaded for a zone. */
    public interface c_3 {
        void a(b ad, String zone);
    }
}
