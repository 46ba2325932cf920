/*
 * Registers font files with a PdfEditorEngine at most once per engine, remembering the registered
 * face keys for each engine in loadedFaces. addFontFiles turns each FontNames style string into a
 * file and builds a key from its absolute path. It then passes a SoftFileSource for that file to
 * addFaceOnce, which calls registerFont only for keys not seen yet.
 */
package font.cache;

import pdf.editor.engine.FontSource;
import pdf.editor.engine.PdfEditorEngine;

import navigation.PageBlocks;

import app.fonts.FontNames;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class FontLoader {

    // Face keys already registered per engine
    public static final WeakHashMap<PdfEditorEngine, Set<String>> loadedFaces = new WeakHashMap<>();
    public static final String[] FONT_PATHS = {
            "fonts/NotoSans-Regular.ttf",
            "fonts/NotoSerif-Regular.ttf",
            "fonts/tinos-r.ttf",
            "fonts/arimo-r.ttf",
            "fonts/cousine-r.ttf",
            "fonts/arimo-b.ttf",
            "fonts/tinos-b.ttf",
            "fonts/DejaVuSans.ttf",
            "fonts/DroidSansFallbackFull.ttf",
            "fonts/NotoSansKR-Regular.otf",
            "fonts/NotoNaskhArabic-Regular.otf",
            "fonts/NotoSerifHebrew-Regular.otf",
            "fonts/NotoSerifThai-Regular.otf",
            "fonts/NotoSerifDevanagari-Regular.otf",
    };


    /**
     * Returns how many entries are newly registered or were already present. Renderers that are
     * not a PdfEditorEngine, null entries and empty styles add nothing. For example, two paths
     * where one was loaded earlier and the other registers now returns 2.
     */
    public static int addFontFiles(final PageBlocks renderer, final List<FontNames> list) {
        int n = 0;
        if (renderer instanceof PdfEditorEngine) {
            final PdfEditorEngine target = (PdfEditorEngine) renderer;
            for (final FontNames fontNames : list) {
                if (fontNames == null) {
                    continue;
                }
                if (fontNames.style.isEmpty()) {
                    continue;
                }

                final File file = new File(fontNames.style);
                String format = "file:" + file.getAbsolutePath() + ":-1";

                if (addFaceOnce(target, format, new SoftFileSource(file))) {
                    n++;
                }
            }
        }

        return n;
    }



    public static boolean addFaceOnce(final PdfEditorEngine renderer, final String s, final FontSource fontSource) {
        // registerFont runs while the shared map is locked, so two threads cannot register the
        // same key twice.
        synchronized (loadedFaces) {
            Set<String> faces = loadedFaces.computeIfAbsent(renderer, key -> new HashSet<>());
            if (!faces.contains(s)) {
                // A failed registration is not recorded, so a later call retries the same key.
                if (!renderer.registerFont(fontSource, -1)) {
                    return false;
                }
                faces.add(s);
                return true;
            }
        }
        return true;
    }
}
