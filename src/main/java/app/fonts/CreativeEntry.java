package app.fonts;

import java.io.File;

/**
 * A font file found on the device by SystemFontScanner: its weight, file, display label, family
 * key (the normalized family name) and italic flag. The scan cache stores one per line.
 */
public final class CreativeEntry {
    public final int weight;
    public final File file;
    public final String label;
    public final String key;
    public final boolean italic;

    public CreativeEntry(int weight, File file, String label, String key, boolean italic) {
        this.weight = weight;
        this.file = file;
        this.label = label;
        this.key = key;
        this.italic = italic;
    }
}
