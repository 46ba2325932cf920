// Stand-in for the app's native document filter library (libnativeft), which no package serves.
// It applies no filter and reports failure, so callers keep their bitmap or use their GPU fallback.
package com.bruno.nativeft;

import android.content.Context;
import android.graphics.Bitmap;

public class NativeLib {
    /** Returns 1 when the native filter ran on the bitmap in place; this stand-in returns 0. */
    public int filterDocument(Context context, Bitmap bitmap, int mode) {
        return 0;
    }
}
