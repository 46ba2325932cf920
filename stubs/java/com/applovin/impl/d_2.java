// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl;

/** Tracks full-screen ads that were not dispatched. */
public class d_2 {
    /** Told an ad that was not shown and why. */
    public interface b {
        void a(j2_2 reason, r2_2 info);
    }
}
