package app.state;

/**
 * Loads a fallback font that holds a glyph the editing engine refused, so the failed text edit
 * can be tried again.
 */
public interface GlyphLoader {
    /** Returns true when a font with a glyph for the code point was loaded. */
    boolean loadGlyphFallback(int codepoint);
}
