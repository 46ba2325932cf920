/*
 * Static helpers for the page-number options: the fonts and colors offered, and conversions
 * between a 0–100 percent slider value and the real alpha, margin, text size or shadow offset.
 * Each option has a MIN and MAX constant. getValue maps a percent linearly into that range, and
 * getPercent maps a value back. The class is abstract with a private constructor, so it cannot be
 * instantiated.
 */
package com.briteto.pdfreader.pdfviewer.tools.model.pagenum;

import android.graphics.Color;

import androidx.core.math.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract public class PageNumberConfig {

    public static final float PADDING = 16f;

    public static final float MIN_MARGIN = 0f;
    public static final float MAX_MARGIN = 64f;

    public static final float MIN_TEXT_SIZE = 24f;
    public static final float MAX_TEXT_SIZE = 128f;

    public static final float MIN_ALPHA = .05f;
    public static final float MAX_ALPHA = 1f;

    public static final float MIN_SHADOW_OFFSET = 0;
    public static final float MAX_SHADOW_OFFSET = 16;

    // -------------------- public methods
    /**
     * @return a list font names.
     */
    public static List<String> getFonts() {
        // Returns a new list on each call, so a caller can change it without affecting others; the
        // names are iText's standard built-in font names, usable with PageNumber.setTextFont.
        return new ArrayList<>(Arrays.asList(
                "Courier",
                "Courier-Bold",
                "Courier-Oblique",
                "Courier-BoldOblique",
                "Helvetica",
                "Helvetica-Bold",
                "Helvetica-Oblique",
                "Helvetica-BoldOblique",
                "Times-Roman",
                "Times-Bold",
                "Times-Italic",
                "Times-BoldItalic"
        ));
    }

    /**
     * @return a list color to choose.
     */
    public static List<Integer> getColors() {
        // The colors are fully opaque packed ARGB ints, usable with
        // PageNumber.setTextColor(Integer).
        return new ArrayList<>(Arrays.asList(
                Color.BLACK,
                0xFF696969, // dim grey
                0xFFA9A9A9, // grey
                0xFFC0C0C0, // silver
                0xFFF5F5F5, // whitesmoke
                0xFF008000, // green
                Color.BLUE,
                Color.MAGENTA,
                Color.RED,
                0xFF20B2AA, // light sea green
                Color.YELLOW,
                0xFFFA8072, // salmon
                0xFFF08080, // light coral
                0xFF98FB98, // pale green
                0xFFB0E0E6, // powder blue
                0xFF87CEEB, // sky blue
                0xFF87CEFA  // light sky blue
        ));
    }

    // -------------------- getters and conversion
    public static float getAlpha(int percent) {
        return getValue(percent, MIN_ALPHA, MAX_ALPHA);
    }

    public static float getMargin(int percent) {
        return getValue(percent, MIN_MARGIN, MAX_MARGIN);
    }

    public static float getTextSize(int percent) {
        return getValue(percent, MIN_TEXT_SIZE, MAX_TEXT_SIZE);
    }

    public static float getShadowOffset(int percent) {
        return getValue(percent, MIN_SHADOW_OFFSET, MAX_SHADOW_OFFSET);
    }

    public static int getAlphaPercent(float value) {
        return getPercent(value, MIN_ALPHA, MAX_ALPHA);
    }

    public static int getMarginPercent(float value) {
        return getPercent(value, MIN_MARGIN, MAX_MARGIN);
    }

    public static int getTextSizePercent(float value) {
        return getPercent(value, MIN_TEXT_SIZE, MAX_TEXT_SIZE);
    }

    public static int getShadowOffsetPercent(float value) {
        return getPercent(value, MIN_SHADOW_OFFSET, MAX_SHADOW_OFFSET);
    }

    private static float getValue(int percent, float min, float max) {
        // The percent is clamped to 0–100 first, so out-of-range input gives min or max; for text
        // size, 50 gives 0.5 * (128 - 24) + 24 = 76.
        return MathUtils.clamp(percent, 0, 100) / 100f * (max - min) + min;
    }

    private static int getPercent(float val, float min, float max) {
        // This is the inverse of getValue, rounded to the nearest int and not clamped, so a value
        // outside min–max yields a percent below 0 or above 100; text size 76 gives round(52 / 104
        // * 100) = 50.
        return Math.round((val - min) / (max - min) * 100f);
    }

    private PageNumberConfig() {
    }
}
