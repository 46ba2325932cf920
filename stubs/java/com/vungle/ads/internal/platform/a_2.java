// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): the device platform, handing its user agent on.

package com.vungle.ads.internal.platform;

import java.util.function.Consumer;

public class a_2 {
    public static void b(a_2 platform, Consumer<String> consumer) {
        consumer.accept(System.getProperty("http.agent"));
    }
}
