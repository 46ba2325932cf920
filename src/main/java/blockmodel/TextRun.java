package blockmodel;

/**
 * A run of equally styled text inside a text block: start and end offsets (code points as the
 * engine reports them), color, style flags (1 bold, 2 italic, 4 underline, 8 strikethrough),
 * size in points and font weight.
 */
public final class TextRun {
    public final int start;
    public final int end;
    public final int color;
    public final int style;
    public final float size;
    public final int weight;

    public TextRun(int start, int end, int color, int style, float size, int weight) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.style = style;
        this.size = size;
        this.weight = weight;
    }

    public final int length() {
        return end - start;
    }
}
