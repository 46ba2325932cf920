/*
 * Names the categories a font download failure can be reported as.
 */
package app.fonts;

public enum FontDownloadError {
    NOT_AVAILABLE,
    PROVIDER_UNAVAILABLE,
    SECURITY,
    STORAGE,
    UNKNOWN
}
