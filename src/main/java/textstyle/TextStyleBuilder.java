package textstyle;

/** The LaTeX source of one formula, its style and its text size (value, in pixels). See TextStyle. */
public final class TextStyleBuilder {
    public final String latex;
    public final int style;
    public float value;

    public TextStyleBuilder(String latex, int style) {
        this.latex = latex;
        this.style = style;
    }
}
