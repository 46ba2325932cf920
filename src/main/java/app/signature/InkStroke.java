package app.signature;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * One drawn stroke: its path, the raw touch points, the ink colour and the width in dp.
 */
public final class InkStroke {
    public final Path path = new Path();
    /**
     * Each entry is one {x, y} touch point in view pixels, in touch order.
     */
    public final ArrayList<float[]> points = new ArrayList<>();
    public int color;
    public float width;
}
