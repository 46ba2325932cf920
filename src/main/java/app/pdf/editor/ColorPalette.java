/*
 * Holds two app-wide colors as packed opaque ARGB ints, set once in a static initializer.
 */
package app.pdf.editor;

import android.graphics.Color;

public abstract class ColorPalette {

    public static final int PRIMARY_COLOR;
    public static final int SECONDARY_COLOR;

    static {
        PRIMARY_COLOR = Color.rgb(17, 43, 92);
        SECONDARY_COLOR = Color.rgb(80, 100, 140);
    }
}
