package app.fonts;

/** The fallback plan for a PDF font that is not installed: how to replace it and with what. */
public final class FontResolution {
    public static final FontResolution NONE =
            new FontResolution(FontFallbackPolicy.NONE, FontMatch.EXACT, "", "", null);

    public final FontFallbackPolicy policy;
    public final FontMatch match;
    public final String name;
    public final String substitute;
    /** Bundled asset path of the substitute face, or null when none is bundled. */
    public final String fontName;

    public FontResolution(FontFallbackPolicy policy, FontMatch match, String name,
                          String substitute, String fontName) {
        this.policy = policy;
        this.match = match;
        this.name = name;
        this.substitute = substitute;
        this.fontName = fontName;
    }
}
