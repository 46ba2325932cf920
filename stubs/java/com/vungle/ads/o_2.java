// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): the SDK's metric reporter. No Vungle ad is
// served here.

package com.vungle.ads;

import com.vungle.ads.internal.protos.Sdk$SDKMetric;
import com.vungle.ads.internal.util.k_2;

public class o_2 {
    /** Reports one metric value; with no ad server here there is nowhere to send it. */
    public static void c(Sdk$SDKMetric.b metric, long value, k_2 logEntry, String meta) {
    }
}
