package app.fonts2;

public final class FontEntry2 {
    public final int index;
    public final String name;
    public final String assetPath;
    public final String filePath;
    public final FontGroup source;

    /**
     * Bundled entry with no file path. The first three built-ins pass a null assetPath.
     */
    public FontEntry2(int index, String name, String assetPath) {
        this(index, name, assetPath, null, FontGroup.BUNDLED);
    }

    public FontEntry2(int index, String name, String assetPath, String filePath, FontGroup source) {
        this.index = index;
        this.name = name;
        this.assetPath = assetPath;
        this.filePath = filePath;
        this.source = source;
    }
}
