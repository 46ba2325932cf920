/*
 * Names three grades of how closely a chosen font matches a requested one.
 */
package app.fonts;

public enum FontMatch {
    EXACT,
    LAYOUT_COMPATIBLE,
    SIMILAR
}
