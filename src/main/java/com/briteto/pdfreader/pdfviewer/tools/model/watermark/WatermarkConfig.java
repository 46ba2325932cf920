/*
 * Static helpers for watermark options: count limits, fixed spacing and padding, the fonts and
 * colors offered, and conversions between a 0–100 percent and the real alpha, margin, text size or
 * shadow offset. Each range is a MIN/MAX pair. getValue maps a percent linearly into it, and
 * getPercent maps a value back. The structure mirrors PageNumberConfig, except that the margin
 * reaches 128, the shadow offset is capped by SPACING, and count limits and a logo size are added.
 */
package com.briteto.pdfreader.pdfviewer.tools.model.watermark;

import android.graphics.Color;

import androidx.core.math.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract public class WatermarkConfig {

    public static final int MIN_COUNT = 3;
    public static final int MAX_COUNT = 10;

    public static final float SPACING = 24f;
    public static final float PADDING = 16f;

    public static final float MIN_MARGIN = 0f;
    public static final float MAX_MARGIN = 128f;

    public static final float MIN_TEXT_SIZE = 24f;
    public static final float MAX_TEXT_SIZE = 128f;

    /**
     * Logos use the largest text size, 128.
     */
    public static final float LOGO_SIZE = MAX_TEXT_SIZE;

    public static final float MIN_ALPHA = .05f;
    public static final float MAX_ALPHA = 1f;

    public static final float MIN_SHADOW_OFFSET = 0;
    /**
     * The shadow offset tops out at SPACING, 24, so getShadowOffset(50) gives 12.
     */
    public static final float MAX_SHADOW_OFFSET = SPACING;

    // -------------------- public read only methods
    /**
     * @return a list font names.
     */
    public static List<String> getFonts() {
        // Returns a fresh list on each call; the names are iText standard font names, usable with
        // WatermarkCustom.setTextFont.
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
        // The colors are fully opaque ARGB ints, accepted by
        // WatermarkCustom.setTextColor(Integer).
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
        // Clamps the percent to 0–100 and then interpolates, so getMargin(50) is 0.5 * 128 + 0 =
        // 64 and getTextSize(50) is 76.
        return MathUtils.clamp(percent, 0, 100) / 100f * (max - min) + min;
    }

    private static int getPercent(float val, float min, float max) {
        // Not clamped: a margin of 192 gives round(192 / 128 * 100) = 150, and alpha 0.525 gives
        // 50.
        return Math.round((val - min) / (max - min) * 100f);
    }

    // -------------------- private constructor
    private WatermarkConfig() {
    }
}
