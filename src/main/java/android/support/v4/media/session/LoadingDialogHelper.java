package android.support.v4.media.session;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import loading.ProgressStyle;
import ml.ProcessingMode;

/**
 * The app's loading dialog: showLoading shows one modal spinner over the screen, dismissLoading
 * dismisses it. Also the small helpers that its callers share (atMost clamps a size,
 * compareNullsFirst compares with nulls first), and the document corner detector of the scanner
 * and photo editor (prepareCornerDetector, detectCorners): a stand-in for the native
 * detector, which can't be had; it finds the page as the box of pixels that differ from the
 * image's border colour.
 */
public final class LoadingDialogHelper {
    private static Dialog dialog;

    private LoadingDialogHelper() {
    }

    /** Shows the loading dialog on context, replacing one that is still up. */
    public static void showLoading(Context context, ProgressStyle style) {
        dismissLoading();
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
    public static void dismissLoading() {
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

    /** Fails for a key that a bundle lacks, holds as null or holds with another type. */
    public static void failMissingState(String key) {
        throw new IllegalArgumentException("No valid saved state was found for the key '" + key
                + "'. It may be missing, null, or not of the expected type.");
    }

    /** value, at most max. */
    public static float atMost(float value, float max) {
        return Math.min(value, max);
    }

    /** Compares a and b, a null before any value. */
    public static int compareNullsFirst(Comparable a, Comparable b) {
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

    /** Prepares the corner detector; the stand-in has nothing to load. */
    public static void prepareCornerDetector(ProcessingMode mode) {
    }

    /**
     * Detects the document in bitmap: its corners as x,y pairs (top left, top right, bottom right,
     * bottom left), or {-1} when no page stands out from the border colour.
     */
    public static int[] detectCorners(Bitmap bitmap, ProcessingMode mode) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = mode == ProcessingMode.FAST ? 4 : 1;
        int[] row = new int[width];
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < height; y += step) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += step) {
                if (y == 0 || y + step >= height || x == 0 || x + step >= width) {
                    r += Color.red(row[x]);
                    g += Color.green(row[x]);
                    b += Color.blue(row[x]);
                    n++;
                }
            }
        }
        if (n == 0) {
            return new int[]{-1};
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y += step) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += step) {
                int c = row[x];
                int distance = Math.abs(Color.red(c) - br) + Math.abs(Color.green(c) - bg) + Math.abs(Color.blue(c) - bb);
                if (distance > 96) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right - left < width / 8 || bottom - top < height / 8) {
            return new int[]{-1};
        }
        return new int[]{left, top, right, top, right, bottom, left, bottom};
    }
}
