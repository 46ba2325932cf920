// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): the log entry a metric is reported with.

package com.vungle.ads.internal.util;

public class k_2 {
}
