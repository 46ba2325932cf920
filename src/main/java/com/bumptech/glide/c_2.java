package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings helper over the "pref_app" preferences: the remote-config values that the
 * app copies there after each fetch (DispatchListener) and the app's own flags (openLanguage,
 * doctheme_pref, count, ...). A key never written reads as false, "" or 0.
 */
public final class c_2 {
    private c_2() {
    }

    /** Seek bar progress (0 to 100) of value within min..max; the inverse of InsetsHandler.apply. */
    public static int seekBarProgress(float value, float min, float max) {
        return Math.round((value - min) / (max - min) * 100.0F);
    }

    /** Native start-up ad state: isEmulator = the device looks like an emulator (null until checked), lastLoadResult = the
     *  last load result (null while none), loadingAdHelper = the helper holding the loader in flight. */
    public static Boolean isEmulator;
    public static Boolean lastLoadResult;
    public static app.ads.AdHelper loadingAdHelper;

    /** Cloud sign-in: prefsSession = the app preferences' session, cachedTokens = the cached tokens (AuthPresenter.getTokens). */
    public static app.state.DialogSession prefsSession;
    public static com.briteto.pdfreader.pdfviewer.cloud.model.auth.Tokens cachedTokens;

    /** Keeps the signed-in user's tokens, in memory and under "tokens" in the preferences that AuthPresenter.getTokens reads. */
    public static void saveTokens(com.briteto.pdfreader.pdfviewer.cloud.model.auth.Tokens tokens) {
        cachedTokens = tokens;
        if (prefsSession == null) {
            prefsSession = new app.state.DialogSession(com.briteto.pdfreader.pdfviewer.App.instance);
        }
        ((SharedPreferences) prefsSession.preferences).edit().putString("tokens", new com.google.gson.Gson().toJson(tokens)).apply();
    }

    /** Keeps the signed-in user's photo address beside the tokens, under "photo_url". */
    public static void savePhotoUrl(String photoUrl) {
        if (prefsSession == null) {
            prefsSession = new app.state.DialogSession(com.briteto.pdfreader.pdfviewer.App.instance);
        }
        ((SharedPreferences) prefsSession.preferences).edit().putString("photo_url", photoUrl).apply();
    }

    /** Draws painter, which works in its own coordinates, with its origin at (x, y) of canvas. */
    public static void drawTranslated(android.graphics.Canvas canvas, float x, float y, app.drawing.Painter painter) {
        int saved = canvas.save();
        canvas.translate(x, y);
        try {
            painter.draw(canvas);
        } finally {
            canvas.restoreToCount(saved);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
    }

    /** Boolean flag; false when unset. */
    public static boolean o(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** Boolean flag; false when unset. */
    public static boolean p(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** String value; "" when unset, so callers may compare it directly. */
    public static String v(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** Int value; 0 when unset. */
    public static int r(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void Q(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void R(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void P(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The purchase screen variant that remote config stores under consider_paywall: "a" opens
     * V4PurchaseActivity, any other value the paywall_v2 or no-ads screens.
     */
    public static String t(Context context) {
        return v(context, "consider_paywall");
    }

    /** AI requests left to a free user (the counter AIUtils keeps). */
    public static int u(Context context) {
        return com.briteto.pdfreader.pdfviewer.v4.utils.AIUtils.INSTANCE.getRequestRemain(context);
    }

    /**
     * The one quad that covers a run of glyph quads on a text line whose axes are the unit vectors
     * (x0, y0) along the line and (x1, y1) across it (a TextRun's four margins): the corners' extent
     * along and across. A zero axis along counts as horizontal, one across as its right angle.
     */
    public static annotation.Quad coveringQuad(java.util.List<annotation.Quad> quads, float x0, float y0, float x1, float y1) {
        float dx = x0, dy = y0;
        if (Math.hypot(dx, dy) == 0.0) {
            dx = 1.0f;
            dy = 0.0f;
        }
        float ex = x1, ey = y1;
        if (Math.hypot(ex, ey) == 0.0) {
            ex = -dy;
            ey = dx;
        }
        float minU = Float.POSITIVE_INFINITY, maxU = Float.NEGATIVE_INFINITY;
        float minV = Float.POSITIVE_INFINITY, maxV = Float.NEGATIVE_INFINITY;
        for (annotation.Quad quad : quads) {
            float[] points = quad.getPoints();
            for (int i = 0; i < 8; i += 2) {
                float u = points[i] * dx + points[i + 1] * dy;
                float v = points[i] * ex + points[i + 1] * ey;
                minU = Math.min(minU, u);
                maxU = Math.max(maxU, u);
                minV = Math.min(minV, v);
                maxV = Math.max(maxV, v);
            }
        }
        // Back from (along, across) to page coordinates: p = u * (dx, dy) + v * (ex, ey).
        return new annotation.Quad(minU * dx + minV * ex, minU * dy + minV * ey,
                maxU * dx + minV * ex, maxU * dy + minV * ey,
                minU * dx + maxV * ex, minU * dy + maxV * ey,
                maxU * dx + maxV * ex, maxU * dy + maxV * ey);
    }

    /**
     * The text block next to block in blocks, on the same page: the nearest one before it when
     * before is set, else the nearest one after it. Null when there is none or block is not listed.
     */
    public static blockmodel.TextBlock adjacentTextBlock(java.util.ArrayList blocks, blockmodel.TextBlock block, boolean before) {
        int index = block == null ? -1 : blocks.indexOf(block);
        if (index < 0) return null;
        int step = before ? -1 : 1;
        for (int i = index + step; i >= 0 && i < blocks.size(); i += step) {
            blockmodel.TextBlock other = (blockmodel.TextBlock) blocks.get(i);
            if (other != null && other.isText() && other.pageIndex == block.pageIndex) {
                return other;
            }
        }
        return null;
    }
}
