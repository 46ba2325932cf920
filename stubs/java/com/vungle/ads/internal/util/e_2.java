// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): reads one version text from a context.

package com.vungle.ads.internal.util;

import android.content.Context;

public interface e_2 {
    String a(Context context);
}
