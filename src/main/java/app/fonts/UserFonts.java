/*
 * Manages the user's font files in the app-private "fonts" directory. listFonts collects the .ttf
 * and .otf files there, labels each one with deriveLabel or an override from fonts.json, and gives
 * each one a lasting ID through assignFontId. It caches the result in static fields until a stamp
 * of the directory changes. readFileCached separately caches file bytes, keyed by absolute path
 * and checked against the modification time. The methods that touch the shared caches are static
 * synchronized, so they run one at a time.
 */
package app.fonts;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public abstract class UserFonts {

    /**
     * Creates the directory on every call, and the result of mkdirs is ignored.
     */
    public static File fontsDir(Context ctx) {
        File d = new File(ctx.getFilesDir(), "fonts");
        d.mkdirs();
        return d;
    }

    /**
     * Strips the last extension, turns hyphens and underscores into spaces and splits camel case.
     * "OpenSans-BoldItalic.ttf" becomes "Open Sans Bold Italic". A name whose only dot is at index
     * 0 keeps its dot.
     */
    public static String deriveLabel(String fn) {
        int dot = fn.lastIndexOf('.');
        String base = dot > 0 ? fn.substring(0, dot) : fn;
        base = base.replace('-', ' ').replace('_', ' ');
        StringBuilder sb = new StringBuilder(base.length() + 8);
        for (int i = 0; i < base.length(); i++) {
            char c = base.charAt(i);
            // A space is inserted only where a lowercase letter is followed by an uppercase one,
            // so "ABCFont" stays one word.
            if (i > 0 && Character.isUpperCase(c)
                    && Character.isLowerCase(base.charAt(i - 1)))
                sb.append(' ');
            sb.append(c);
        }
        return sb.toString().replaceAll("\\s+", " ").trim();
    }

    /**
     * Stable numeric font ID (32-63) for a font file name.
     *
     * Each font filename maps to a fixed ID in SharedPreferences so that
     * adding or removing OTHER fonts never changes the ID of this font.
     */
    public static int assignFontId(Context ctx, String fileName) {
        android.content.SharedPreferences sp =
                ctx.getSharedPreferences("editor_font_packs", Context.MODE_PRIVATE);
        String key = "id:" + fileName;
        int existing = sp.getInt(key, -1);
        // A stored value outside 32-63 counts as absent, and a new ID is assigned.
        if (existing >= 32 && existing <= 63) return existing;

        // New font — find the lowest ID in 32-63 not used by any other key.
        boolean[] used = new boolean[64];
        // All stored "id:" entries count as used, including those for files that have since been
        // deleted, so their slots are not given out again.
        for (java.util.Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            if (!e.getKey().startsWith("id:")) continue;
            Object val = e.getValue();
            if (val instanceof Integer) {
                int v = (Integer) val;
                if (v >= 32 && v <= 63) used[v] = true;
            }
        }
        for (int id = 32; id <= 63; id++) {
            if (!used[id]) {
                // apply writes asynchronously, while the ID is returned right away.
                sp.edit().putInt(key, id).apply();
                return id;
            }
        }
        return -1; // all 32 slots used
    }

    /**
     * cachedStamp records the directory stamp that cachedFonts was built from.
     */
    public static long cachedStamp = -1;
    /**
     * Both maps are keyed by absolute path. modifiedCache holds the modification time seen when
     * the bytes were read, and readFileCached checks the file against it.
     */
    public static final java.util.HashMap<String, byte[]> bytesCache =
            new java.util.HashMap<>();
    public static final java.util.HashMap<String, Long>   modifiedCache =
            new java.util.HashMap<>();

    /**
     * Returns the cached array when the file's modification time is unchanged. Otherwise it
     * rereads the whole file and refreshes both maps. It returns null for a non-file or any read
     * error, and the caller gets the cached array itself.
     */
    public static synchronized byte[] readFileCached(File f) {
        if (!f.isFile()) return null;
        String k = f.getAbsolutePath();
        byte[] cached = bytesCache.get(k);
        Long mod = modifiedCache.get(k);
        if (cached != null && mod != null && mod == f.lastModified()) return cached;
        try (java.io.InputStream in = new java.io.FileInputStream(f)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(
                    (int) Math.max(64, f.length()));
            byte[] buf = new byte[16384];
            int r;
            while ((r = in.read(buf)) > 0) out.write(buf, 0, r);
            byte[] arr = out.toByteArray();
            bytesCache.put(k, arr);
            modifiedCache.put(k, f.lastModified());
            return arr;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Decodes the whole fonts.json as UTF-8. A missing or unparsable file yields null, and
     * listFonts then uses the derived defaults.
     */
    public static JSONObject readFontsJson(File dir) {
        File f = new File(dir, "fonts.json");
        if (!f.isFile()) return null;
        try (java.io.InputStream in = new java.io.FileInputStream(f)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int r;
            while ((r = in.read(buf)) > 0) out.write(buf, 0, r);
            return new JSONObject(new String(out.toByteArray(), "UTF-8"));
        } catch (Throwable t) {
            return null;
        }
    }

    public static ArrayList cachedFonts;
    /**
     * Returns an empty list for a null context. Otherwise it returns the shared cached list
     * itself, rebuilt only when the directory stamp changes.
     */
    public static synchronized List listFonts(Context ctx) {
        if (ctx == null) return new ArrayList();
        File dir = fontsDir(ctx);
        // The stamp is the directory modification time XOR the entry count. For example, time 1000
        // with 3 entries gives 1003.
        long stamp = dir.lastModified() ^ (dir.list() != null ? dir.list().length : 0);
        if (cachedFonts != null && stamp == cachedStamp) return cachedFonts;

        ArrayList out = new ArrayList();
        File[] files = dir.listFiles();
        if (files != null) {
            // Files are sorted by path, so when several new fonts appear together they get the
            // free IDs in name order.
            Arrays.sort(files);
            JSONObject meta = readFontsJson(dir);
            for (File f : files) {
                String name = f.getName();
                String lower = name.toLowerCase();
                if (!f.isFile() || !(lower.endsWith(".ttf") || lower.endsWith(".otf")))
                    continue;
                String flabel = deriveLabel(name);
                boolean pick = true, fallback=false;
                if (meta != null) {
                    // Overrides are keyed by the exact file name. Missing fields keep the derived
                    // label, picker true and fallback false.
                    JSONObject o = meta.optJSONObject(name);
                    if (o != null) {
                        flabel  = o.optString("label", flabel);
                        pick    = o.optBoolean("picker", true);
                        fallback=o.optBoolean("fallback", false);
                    }
                }
                int id = assignFontId(ctx, name);
                // A file that gets -1 because all 32 IDs are taken is left out of the list.
                if (id >= 0) out.add(new BannerAdEntry(id, flabel, f, pick,fallback));
            }
        }
        cachedFonts = out;
        cachedStamp = stamp;
        return cachedFonts;
    }
}
