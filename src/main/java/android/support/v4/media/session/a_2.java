package android.support.v4.media.session;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import loading.ProgressStyle;

/**
 * The app's loading dialog: O shows one modal spinner over the screen, s dismisses it. Also the
 * small helpers that its callers share (i clamps a size, k compares with nulls first).
 */
public final class a_2 {
    private static Dialog dialog;

    private a_2() {
    }

    /** Shows the loading dialog on context, replacing one that is still up. */
    public static void O(Context context, ProgressStyle style) {
        s();
        Dialog loading = new Dialog(context);
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading.setCancelable(false);
        loading.setContentView(new ProgressBar(context));
        if (loading.getWindow() != null) {
            loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loading.show();
        dialog = loading;
    }

    /** Dismisses the loading dialog; does nothing when none is shown. */
    public static void s() {
        Dialog loading = dialog;
        dialog = null;
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException ignored) {
                // Its window was already gone with the activity.
            }
        }
    }

    /** value, at most max. */
    public static float i(float value, float max) {
        return Math.min(value, max);
    }

    /** Compares a and b, a null before any value. */
    public static int k(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
