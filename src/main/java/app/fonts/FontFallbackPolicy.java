/*
 * Lists the choices for handling a font that is not available locally.
 */
package app.fonts;

public enum FontFallbackPolicy {
    NONE,
    DOWNLOAD_EXACT,
    USE_BUNDLED,
    USE_AUTOMATIC
}
