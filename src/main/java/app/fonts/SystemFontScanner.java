/*
 * Builds a list of system font faces and persists it to a cache file. scanSystemFonts first
 * computes a key with systemFontsFingerprint and asks readCacheFile for a matching cache,
 * returning at once on a hit. Otherwise it collects font files from the platform font API (Android
 * 10+) and from the directories in systemFontDirs, reads each file's metadata, drops unwanted
 * families and duplicates, sorts the entries and hands them to writeCacheFile. The directory list
 * is shared by the scan and the fingerprint, so both see the same set of files.
 */
package app.fonts;

import android.content.Context;
import android.util.Log;

import app.util.ValueHelper;
import util.SortComparator;
import util.StringHelper;

import com.briteto.pdf.edit.EzPdfEditorPage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Scans the system font files, skips icon/emoji-style families and Noto
 * script fonts, and caches the result in a single file keyed by a
 * fingerprint of the font directories (paths, sizes, modification times)
 * and the app version. A matching cache file skips the scan.
 */
public abstract class SystemFontScanner {
    /**
     * stockFamilies holds normalized family keys that are skipped. The entries are only written to
     * the cache file, because the method itself returns nothing.
     */
    public static void scanSystemFonts(Context ctx, HashSet<String> stockFamilies) {
        File cacheFile = null;
        String cacheKey = null;
        // If computing the key or reading the cache throws, cacheKey or cacheFile can stay null,
        // and the write at the end is then skipped while the scan still runs.
        try {
            cacheFile = new File(ctx.getFilesDir(), "system-fonts-v1.cache");
            cacheKey = systemFontsFingerprint(ctx);
            ArrayList<CreativeEntry> cached = readCacheFile(cacheFile, cacheKey);
            // A non-null result, even an empty list, means the first line matched the current key,
            // so the scan is not needed.
            if (cached != null) return;
        } catch (Throwable t) {
            Log.w("SystemFontScanner", "cache key/read failed", t);
        }

        java.util.ArrayList<java.io.File> out = new java.util.ArrayList<>();
        java.util.HashSet<String> seen = new java.util.HashSet<>();

        // The platform API exists only from Q on. Fonts without a backing file are skipped, and
        // the seen set makes sure a file later found in a directory listing is added only once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            try {
                for (android.graphics.fonts.Font font : android.graphics.fonts.SystemFonts.getAvailableFonts()) {
                    java.io.File f = font.getFile();
                    if (f == null) continue;
                    if (seen.add(f.getAbsolutePath())) out.add(f);
                }
            } catch (Throwable t) {
                Log.w("SystemFontScanner", "font enumeration failed", t);
            }
        }

        // The directory pass adds .ttf, .otf and .ttc files the API did not report. listFiles
        // returns null for a missing directory, which is skipped.
        for (String dirPath : systemFontDirs) {
            try {
                java.io.File[] files = new java.io.File(dirPath).listFiles();
                if (files == null) continue;
                for (java.io.File f : files) {
                    if (!f.isFile()) continue;
                    String name = f.getName().toLowerCase(java.util.Locale.ROOT);
                    if (!(name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".ttc"))) continue;
                    if (seen.add(f.getAbsolutePath())) out.add(f);
                }
            } catch (Throwable t) {
                Log.w("SystemFontScanner", "font enumeration failed", t);
            }
        }

        // dedupKeys keeps one entry per family, weight and italic combination, even when several
        // files share it.
        java.util.HashSet<String> dedupKeys = new java.util.HashSet<>();
        java.util.ArrayList<CreativeEntry> entries = new java.util.ArrayList<>();
        for (java.io.File f : out) {
            String raw = EzPdfEditorPage.readFontMetadata(f.getAbsolutePath());
            FontMetadata m = null;
            if (raw != null) {
                // Tab-separated: name, symbolic flag, weight, italic flag
                String[] parts = raw.split("\t", -1);
                if (parts.length >= 4) {
                    try {
                        // A weight that does not parse leaves m null, and the file is dropped
                        // below.
                        m = new FontMetadata(parts[0], Integer.parseInt(parts[2].trim()),
                                "1".equals(parts[1]), "1".equals(parts[3]));
                    } catch (NumberFormatException ignored) {}
                }
            }
            // Drops files with no usable metadata or name, and those whose symbolic flag is
            // "1".
            if (m == null || m.symbolic || m.name == null) continue;
            String lower = m.name.toLowerCase(java.util.Locale.ROOT);
            boolean creative = false;
            // Matching is by substring on the lowercased name, so a name like "Material Icons" is
            // dropped both for "material" and for "icon".
            for (String kw : new String[]{"emoji", "icon", "symbol", "dingbat", "ornament", "material",
                    "fontawesome", "webding", "wingding", "flag", "notocoloremoji", "clock"}) {
                if (lower.contains(kw)) { creative = true; break; }
            }
            if (creative) continue;

            String normalized = FontPackInstaller.normalizeFontName(m.name);
            // Of the names whose normalized form starts with "noto", only notosans, notoserif,
            // notosansmono and notomono are kept.
            if (normalized.startsWith("noto") && !normalized.equals("notosans") && !normalized.equals("notoserif")
                    && !normalized.equals("notosansmono") && !normalized.equals("notomono")) continue;
            String familyKey = FontPackInstaller.normalizeFontName(m.name);
            if (familyKey.isEmpty()) continue;

            // For a family key "roboto" with weight 700 in italic, the key is "roboto|700|1", so
            // the upright 700 face gets a separate key.
            String key = familyKey + "|" + m.weight + "|" + (m.italic ? 1 : 0);
            // Families in the stock set are skipped before the dedup check, so they never take up
            // a key.
            if (stockFamilies.contains(familyKey)) continue;
            if (!dedupKeys.add(key)) continue;

            // Underscores and hyphens become spaces and runs of whitespace collapse, so
            // "Open_Sans-Bold" gets the label "Open Sans Bold".
            String label = m.name.isEmpty() ? "" : m.name.replace('_', ' ').replace('-', ' ').trim().replaceAll("\\s+", " ");
            entries.add(new CreativeEntry(m.weight, f, label, familyKey, m.italic));
        }

        // Sorting happens before the write, so the cache file stores the entries in the
        // comparator's order.
        Collections.sort(entries, new SortComparator(14));

        // A failed write is only logged. The next call then finds no matching cache and scans
        // again.
        if (cacheFile != null && cacheKey != null) {
            try {
                writeCacheFile(cacheFile, cacheKey, entries);
            } catch (Throwable t) {
                Log.w("SystemFontScanner", "cache write failed", t);
            }
        }
    }

    /**
     * Produces a string from a builder seeded with the app version and the "v3|" and "|" strings,
     * followed by the hex form of an accumulator over every .ttf, .otf and .ttc file in
     * systemFontDirs. Each file adds lastModified + (length + hash("dir/name")*31)*31 to the
     * running sum. Because the terms are summed, the listing order does not matter, and overflow
     * wraps silently. A changed size, modification time or path, or a new app version, changes the
     * key and invalidates the cache.
     */
    public static String systemFontsFingerprint(Context ctx) {
        long appVer = 0;
        // If the package lookup fails, the version stays 0 and the key is still built.
        try { appVer = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode; } catch (Throwable ignored) {}
        StringBuilder sb = ValueHelper.newBuilderWithLong(appVer, "v3|", "|");
        // The accumulator starts at this fixed seed, so with no font files the key ends in the
        // seed's hex form.
        long acc = 1125899906842597L;
        for (String dirPath : systemFontDirs) {
            File dir = new File(dirPath);
            File[] files = dir.listFiles();
            if (files == null) continue;
            for (File f : files) {
                String n = f.getName().toLowerCase(Locale.ROOT);
                if (n.endsWith(".ttf") || n.endsWith(".otf") || n.endsWith(".ttc")) {
                    long nameHash = StringHelper.builderOf(dirPath, "/").append(f.getName()).toString().hashCode() * 31L;
                    long sizePart = (f.length() + nameHash) * 31L;
                    acc = f.lastModified() + sizePart + acc;
                }
            }
        }
        sb.append(Long.toHexString(acc));
        return sb.toString();
    }

    /**
     * Both the scan and the fingerprint read these directories, so a directory added here affects
     * both the entries and the key.
     */
    public static final String[] systemFontDirs = {"/system/fonts", "/product/fonts", "/system/font"};

    /**
     * Expects the key on the first line, then one entry per line with tab-separated path, label,
     * family key, weight and italic flag ("1" for italic). Lines with fewer than five fields or a
     * weight that does not parse are skipped. A missing file, an empty file, a key mismatch or any
     * read error returns null, which the caller treats as a miss.
     */
    public static ArrayList<CreativeEntry> readCacheFile(File cacheFile, String expectedKey) {
        if (!cacheFile.isFile()) return null;
        try {
            List<String> lines = Files.readAllLines(cacheFile.toPath(), StandardCharsets.UTF_8);
            if (lines.isEmpty()) return null;
            if (!expectedKey.equals(lines.get(0))) return null; // stale key
            ArrayList<CreativeEntry> out = new ArrayList<>();
            for (int i = 1; i < lines.size(); i++) {
                String[] parts = lines.get(i).split("\t", -1);
                if (parts.length < 5) continue;
                try {
                    out.add(new CreativeEntry(Integer.parseInt(parts[3].trim()),
                            new File(parts[0]),
                            parts[1],
                            parts[2],
                            "1".equals(parts[4])));
                } catch (NumberFormatException ignored) {}
            }
            return out;
        } catch (Throwable t) {
            return null;
        }
    }

    public static void writeCacheFile(File cacheFile, String key, ArrayList<CreativeEntry> files) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append('\n');
        for (CreativeEntry c : files) {
            sb.append(c.file.getAbsolutePath()).append('\t')
              .append(c.label == null ? "" : c.label.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ')).append('\t')
              .append(c.key).append('\t')
              .append(c.weight).append('\t')
              .append(c.italic ? 1 : 0).append('\n');
        }
        // The result of mkdirs is ignored. If the directory still does not exist, Files.write
        // throws an IOException, which propagates to the caller.
        File parent = cacheFile.getParentFile();
        if (parent != null)
          //noinspection ResultOfMethodCallIgnored
          parent.mkdirs();
        Files.write(cacheFile.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
