package adconfig;

import android.text.TextUtils;

import com.briteto.pdfreader.pdfviewer.App;
import com.bumptech.glide.c_2;

/** Ad unit ids: the built-in id, replaced by a non-empty remote value stored under its key. */
public final class AdUnits {
    private AdUnits() {
    }

    /** The home screen's native ad unit (remote key "native_new"). */
    public static String getNativeId() {
        String remote = c_2.v(App.instance, "native_new");
        return TextUtils.isEmpty(remote) ? "YOUR_NATIVE_AD_UNIT_ID" : remote;
    }
}
