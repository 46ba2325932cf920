// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): an ad loader keeping the payload it was handed.

package com.vungle.ads.internal.load;

public class c_2 {
    public volatile Object payload;

    public static final class b {
        public static void b(c_2 loader, Object payload) {
            loader.payload = payload;
        }
    }
}
