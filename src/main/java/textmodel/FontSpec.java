package textmodel;

/** Font of a PDF text block at the caret, as the page editor reports it. */
public final class FontSpec {
    public final String family;
    public final String baseFont;
    public final int weight;
    public final boolean bold;
    public final boolean italic;
    public final boolean serif;
    public final boolean monospace;

    public FontSpec(String family, String baseFont, int weight, boolean bold, boolean italic,
                    boolean serif, boolean monospace) {
        this.family = family;
        this.baseFont = baseFont;
        this.weight = weight;
        this.bold = bold;
        this.italic = italic;
        this.serif = serif;
        this.monospace = monospace;
    }
}
