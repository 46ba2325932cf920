package app.markdown;

/**
 * Sizes shared by the markdown spans of app.spans, in pixels: the leading margin (indent), the
 * block bar width (0 = a quarter of the indent), the rule thickness (negative = the text paint's)
 * and the marker stroke (0 = the text paint's).
 */
public final class SpanConfig {

    public final int indent;
    public final int width;
    public final int borderWidth;
    public final int strokeWidth;

    public SpanConfig(final int indent, final int width, final int borderWidth, final int strokeWidth) {
        this.indent = indent;
        this.width = width;
        this.borderWidth = borderWidth;
        this.strokeWidth = strokeWidth;
    }
}
