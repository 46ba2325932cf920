/*
 * Keeps the global list of fonts the editor can offer: a fixed table of twelve bundled entries,
 * and an activeFonts array. loadDeviceFonts rebuilds activeFonts from that table, from device
 * fonts read out of a cache file and from enabled downloaded fonts. The rebuilt array is published
 * in one volatile write, so readers see either the previous list or the complete new one, never a
 * partial list.
 */
package app.fonts;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import app.callbacks.RteDockTask;


public abstract class EditorFontCatalog {

    /**
     * Indices 0 to 11 match the array positions; the first three entries carry no asset path, and
     * the rest name a bundled .ttf asset.
     */
    public static final EditorFontEntry[] BUILTIN_FONTS = new EditorFontEntry[] {
            new EditorFontEntry( 0, "Helvetica",        null),
            new EditorFontEntry( 1, "Times",            null),
            new EditorFontEntry( 2, "Courier",          null),
            new EditorFontEntry( 3, "Noto Sans",         "fonts/NotoSans-Regular.ttf"),
            new EditorFontEntry( 4, "Noto Serif",        "fonts/NotoSerif-Regular.ttf"),
            new EditorFontEntry( 5, "Inter",             "fonts/Inter-Regular.ttf"),
            new EditorFontEntry( 6, "Roboto",            "fonts/Roboto-Regular.ttf"),
            new EditorFontEntry(7, "Montserrat",        "fonts/Montserrat-Regular.ttf"),
            new EditorFontEntry( 8, "Merriweather",      "fonts/Merriweather-Regular.ttf"),
            new EditorFontEntry( 9, "Lora",              "fonts/Lora-Regular.ttf"),
            new EditorFontEntry(10, "Playfair Display",  "fonts/PlayfairDisplay-Regular.ttf"),
            new EditorFontEntry(11, "Roboto Mono",       "fonts/RobotoMono-Regular.ttf")
    };

    /** Replaced as a whole once the fonts have been loaded. */
    public static volatile EditorFontEntry[] activeFonts = BUILTIN_FONTS;

    public static volatile ExecutorService executor;
    public static volatile RteDockTask fontLoader;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /** Rebuilds activeFonts from the built-in fonts, the cached device fonts and the enabled downloaded fonts. */
    public static void loadDeviceFonts(Context context) {
        // Only enabled downloaded fonts are kept, and each keeps its own id as its index, so these
        // indices are not renumbered after the device fonts.
        List<BannerAdEntry> downloaded = UserFonts.listFonts(context);
        List<EditorFontEntry> downloadedEntries = new ArrayList<>();
        for (BannerAdEntry df : downloaded) {
            if (df.enabled) {
                downloadedEntries.add(new EditorFontEntry(
                        df.id, df.name, null, df.file.getAbsolutePath(),
                        FontSource.DOWNLOADED));
            }
        }

        // Read system fonts from the SystemFontScanner cache.
        List<CreativeEntry> systemFonts;
        try {
            File cache = new File(context.getFilesDir(), "system-fonts-v1.cache");
            // The cache is read with the current fingerprint from SystemFontScanner; a null result
            // or any Throwable yields an empty list, so the rebuild still finishes with the
            // built-in and downloaded fonts.
            systemFonts = SystemFontScanner.readCacheFile(
                    cache, SystemFontScanner.systemFontsFingerprint(context));
            if (systemFonts == null) systemFonts = Collections.emptyList();
        } catch (Throwable t) {
            systemFonts = Collections.emptyList();
        }

        // Build activeFonts: built-in + system fonts + downloaded fonts.
        java.util.ArrayList<EditorFontEntry> combined = new java.util.ArrayList<>();
        Collections.addAll(combined, BUILTIN_FONTS);
        // Device fonts get sequential indices starting after builtins, up to 31.
        int deviceIndex = BUILTIN_FONTS.length;
        for (CreativeEntry f : systemFonts) {
            // With twelve built-ins, device fonts take indices 12 to 31, so at most 20 fit; the
            // 21st is logged and the loop stops, dropping it and every later one.
            if (deviceIndex >= 32) {
                Log.w("FontCatalog", "device font slots exhausted; dropping " + f.label);
                break;
            }
            combined.add(new EditorFontEntry(deviceIndex++, f.label, null, f.file.getAbsolutePath(), FontSource.DEVICE));
        }
        // Downloaded fonts are appended after the device fonts with no cap on their number.
        combined.addAll(downloadedEntries);

        EditorFontEntry[] result = combined.toArray(new EditorFontEntry[0]);
        activeFonts = result;
    }
}
