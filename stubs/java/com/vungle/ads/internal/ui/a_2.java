// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): keeps an ad view clear of the system
// bars and the display cutout by padding it.

package com.vungle.ads.internal.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public final class a_2 {
    private a_2() {
    }

    public static WindowInsetsCompat a(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
