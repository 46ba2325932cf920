// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl;

import com.applovin.impl.sdk.k_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

/** The mediation debugger's ad unit screens. */
public class l_2 {
    /** Fills the detail screen of an ad unit; with no ad units here there is nothing to show. */
    public static void b(r2_2 info, n units, o_2 row, k_2 sdk, MaxDebuggerAdUnitDetailActivity activity) {
    }

    /** Reports an ad that was not shown; with no ad served here there is nothing to report. */
    public static void c(l_2 screen, k_2 sdk, n units, o_2 row, j2_2 reason, r2_2 info) {
    }
}
