package app.fonts;

import java.io.File;

/**
 * A font file the user downloaded, as UserFonts.listFonts finds it: its font id, display name,
 * file, whether the font picker shows it, and whether it serves as a fallback font.
 */
public final class BannerAdEntry {
    public final int id;
    public final String name;
    public final File file;
    public final boolean enabled;
    public final boolean fallback;

    public BannerAdEntry(int id, String name, File file, boolean enabled, boolean fallback) {
        this.id = id;
        this.name = name;
        this.file = file;
        this.enabled = enabled;
        this.fallback = fallback;
    }
}
