// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl.sdk;

import com.applovin.impl.sdk.ad.b;
import com.applovin.impl.u_2;

/** Preloads ads. */
public class d_2 {
    /** Told a preloaded ad. */
    public interface a_2 {
        void a(b ad);
    }

    /** Hands a loaded ad on; no ad loads here, so nothing is handed on. */
    public static void a(d_2 loader, a_2 listener, c_2.a_2 zoneListener, u_2 source, b ad, String zone) {
    }
}
