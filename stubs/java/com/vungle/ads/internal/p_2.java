// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): moves an ad to a new state.

package com.vungle.ads.internal;

import com.vungle.ads.x_2;

public final class p_2 {
    public static void a(x_2 ad, Object state) {
        ad.state = state;
    }
}
