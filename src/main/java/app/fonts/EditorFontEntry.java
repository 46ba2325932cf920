/*
 * Immutable font record pairing an index and display name with where the font lives: a bundled
 * asset path or a file path, tagged by its FontSource.
 */
package app.fonts;

public final class EditorFontEntry {
    public final int index;
    public final String name;
    public final String assetPath;
    public final String filePath;
    public final FontSource source;

    public EditorFontEntry(int index, String name, String assetPath) {
        this(index, name, assetPath, null, FontSource.BUNDLED);
    }

    public EditorFontEntry(int index, String name, String assetPath, String filePath, FontSource source) {
        this.index = index;
        this.name = name;
        this.assetPath = assetPath;
        this.filePath = filePath;
        this.source = source;
    }
}
