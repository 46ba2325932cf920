package app.fonts;

/** What a font file declares about itself: family name, weight, and the symbolic and italic flags. */
public final class FontMetadata {
    public final String name;
    public final int weight;
    public final boolean symbolic;
    public final boolean italic;

    public FontMetadata(String name, int weight, boolean symbolic, boolean italic) {
        this.name = name;
        this.weight = weight;
        this.symbolic = symbolic;
        this.italic = italic;
    }
}
