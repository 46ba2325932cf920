/*
 * Adds chart defaults on top of the text style and sets them up for exactly one series. Every
 * per-series array has length seriesCount. Slot 0 gets an empty label, centered alignment, left
 * label alignment and inverted bounds. Series 0 also gets a range entry and an empty point map
 * under key 0 in the keyed maps.
 */
package chart.style;

import app.internal.ActivityRef;

import android.graphics.Color;
import android.graphics.Paint;

import com.facebook.internal.IntHolder;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ChartStyle extends TextStyle {
    public final int seriesCount;
    public final float barWidth;

    public final HashMap pointsByKey;
    public final LinkedHashMap seriesByKey;
    public final LinkedHashMap rangesByKey;

    public String text;
    public IntHolder titleStyle;
    public ActivityRef titleShadow;

    public float titleSize;

    public float valueSize;
    public int backgroundColor;
    public int maxTicks;
    public int minTicks;

    public final double[] minX;
    public final double[] maxX;
    public final double[] minY;
    public final double[] maxY;
    public final Paint.Align defaultAlign;

    public final Paint.Align[] labelAlignments;
    public final Paint.Align[] alignments;

    public final String[] labels;

    public ChartStyle() {
        text = "";
        titleSize = 12.0f;
        valueSize = 12.0f;
        maxTicks = 5;
        minTicks = 7;
        pointsByKey = new HashMap();
        seriesByKey = new LinkedHashMap();
        rangesByKey = new LinkedHashMap();
        barWidth = 5.0f;
        titleStyle = null;
        titleShadow = null;
        backgroundColor = Color.BLACK;

        defaultAlign = Paint.Align.CENTER;

        seriesCount = 1;
        labels = new String[seriesCount];
        alignments = new Paint.Align[seriesCount];
        labelAlignments = new Paint.Align[seriesCount];

        minX = new double[seriesCount];
        maxX = new double[seriesCount];
        minY = new double[seriesCount];
        maxY = new double[seriesCount];

        // Bounds start inverted: each min is Double.MAX_VALUE and each max is -Double.MAX_VALUE.
        // As a result, every finite value is at most the min and at least the max. The range array
        // under key 0 holds copies of these four values in the order minX, maxX, minY, maxY, so
        // later writes to the bound arrays do not change it.
        minX[0] = Double.MAX_VALUE;
        maxX[0] = -Double.MAX_VALUE;
        minY[0] = Double.MAX_VALUE;
        maxY[0] = -Double.MAX_VALUE;
        rangesByKey.put(0, new double[]{minX[0], maxX[0], minY[0], maxY[0]});
        labels[0] = "";

        seriesByKey.put(0, new HashMap());

        alignments[0] = defaultAlign;
        labelAlignments[0] = Paint.Align.LEFT;
    }
}
