// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): an ad loader keeping the failure that ended its load.

package com.vungle.ads.internal.load;

public class d_2 {
    public volatile Throwable failure;

    public static final class a {
        public static void a(d_2 loader, Throwable failure) {
            loader.failure = failure;
        }
    }
}
