/*
 * Holds a font's family and style strings, with each one trimmed and a null turned into an empty
 * string.
 */
package app.fonts;

public final class FontNames {
    public final String family;
    public final String style;

    public FontNames(String family, String style) {
        this.family = family == null ? "" : family.trim();
        this.style = style == null ? "" : style.trim();
    }
}
