/*
 * Bundles rendering and page options into final fields. The constructor turns null arrays into
 * shared empty arrays, keeps a crop box only when it has four values, and turns a null password
 * into an empty string.
 */
package app.holder;

/**
 * Immutable option set; {@link #DEFAULT} holds the default values.
 */
public final class PageOptions {

    public static final float[] EMPTY_FLOATS = new float[0];

    public static final int[] EMPTY_INTS = new int[0];

    /**
     * Scale is 1 and every other number is zero. All four arrays are the shared empty ones, with
     * no crop box and an empty password.
     */
    public static final PageOptions DEFAULT = new PageOptions(
            false, 0, false, 0, 1f, false, 0f, false,
            0, EMPTY_FLOATS, EMPTY_FLOATS, EMPTY_INTS, EMPTY_FLOATS, null, "");

    public final boolean antialias;
    public final int rotation;
    public final boolean invert;
    public final int depth;
    public final float scale;
    public final boolean smooth;
    public final float threshold;
    public final boolean dither;
    public final int quality;
    public final float[] matrix;
    public final float[] clipBox;
    public final int[] colors;
    public final float[] offsets;
    /** Either exactly four values or {@code null}. */
    public final float[] cropBox;
    public final String password;

    public PageOptions(boolean antialias, int rotation, boolean invert, int depth, float scale, boolean smooth, float threshold, boolean dither, int quality, float[] matrix, float[] clipBox, int[] colors, float[] offsets, float[] cropBox, String password) {
        this.antialias = antialias;
        this.rotation = rotation;
        this.invert = invert;
        this.depth = depth;
        this.scale = scale;
        this.smooth = smooth;
        this.threshold = threshold;
        this.dither = dither;
        this.quality = quality;
        // A null array becomes the shared zero-length array, so callers can read `.length` on
        // these four fields without a null check.
        this.matrix = matrix == null ? EMPTY_FLOATS : matrix;
        this.clipBox = clipBox == null ? EMPTY_FLOATS : clipBox;
        this.colors = colors == null ? EMPTY_INTS : colors;
        this.offsets = offsets == null ? EMPTY_FLOATS : offsets;
        // A three-value array is dropped the same way as null, so callers must null-check this
        // field.
        this.cropBox = cropBox == null || cropBox.length != 4 ? null : cropBox;
        this.password = password == null ? "" : password;
    }
}
