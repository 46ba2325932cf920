package blockmodel;

/**
 * Style of a text block or of a caret position in the native PDF editor. Sizes are in points;
 * the font index is the style index that the engine registers fonts under.
 */
public final class TextStyle {
    public final int fontIndex;
    public final float size;
    public final float lineHeight;
    public final int color;
    public final int alignment;
    public final boolean bold;
    public final boolean italic;
    public final boolean underline;
    public final boolean strikethrough;

    public TextStyle(int fontIndex, float size, float lineHeight, int color, int alignment,
            boolean bold, boolean italic, boolean underline, boolean strikethrough) {
        this.fontIndex = fontIndex;
        this.size = size;
        this.lineHeight = lineHeight;
        this.color = color;
        this.alignment = alignment;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikethrough = strikethrough;
    }

    /** The same style at another size; the line height keeps its ratio to the size. */
    public final TextStyle withSize(float newSize) {
        float newLineHeight = size > 0f ? newSize * (lineHeight / size) : 1.2f * newSize;
        return new TextStyle(fontIndex, newSize, newLineHeight, color, alignment, bold, italic, underline,
                strikethrough);
    }
}
