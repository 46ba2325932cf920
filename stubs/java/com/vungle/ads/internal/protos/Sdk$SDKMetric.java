// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): the protocol message of one SDK metric.

package com.vungle.ads.internal.protos;

public final class Sdk$SDKMetric {
    /** The metric's kind. */
    public static final class b {
    }
}
