/*
 * Locates and reads files under one path whose meaning depends on the constructor: the app's files
 * directory when built from a Context, or a settings JSON file under the AnnotationHistory's
 * pdfCore directory when built from that. readCachedSettings parses the path as a UTF-8 JSON file.
 * getSubdirectory treats it as a parent directory and hands out only its signatures or initials
 * child. isDirectChild and lstat checks guard both getSubdirectory and isValidPng, which return
 * null or false on error instead of throwing.
 */
package app.settings;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import android.util.Log;

import app.annotation.AnnotationHistory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public final class SettingsCache {
    /**
     * Must be a directory for getSubdirectory and a JSON file for readCachedSettings; each method
     * returns null when given the other kind.
     */
    public final File cacheDir;

    public SettingsCache(Context context) {
        File filesDir = context.getFilesDir();
        this.cacheDir = filesDir;
    }

    public SettingsCache(AnnotationHistory annotationHistory) {
        this.cacheDir = new File((File) annotationHistory.pdfCore, "com.crashlytics.settings.json");
    }

    /**
     * Passes only when the path already resolves to itself and sits directly inside parentDir.
     * Example: dir/a.png passes, dir/sub/a.png fails the parent check, and dir/../dir/a.png fails
     * because its canonical form drops the dot-dot. parentDir should itself be canonical, or
     * equals cannot match.
     */
    public static boolean isDirectChild(File parentDir, File file) throws IOException {
        File absoluteFile = file.getAbsoluteFile();
        File canonicalFile = file.getCanonicalFile();
        return absoluteFile.equals(canonicalFile) && parentDir.equals(canonicalFile.getParentFile());
    }

    public static boolean isValidPng(File dir, File file) {
        try {
            // Locale.ROOT keeps the lowercasing independent of the device locale, so IMG.PNG is
            // accepted everywhere.
            if (!file.getName().toLowerCase(Locale.ROOT).endsWith(".png")) {
                return false;
            }
            if (!isDirectChild(dir, file)) {
                return false;
            }
            boolean isReg = false;
            try {
                // lstat does not follow symbolic links, so a link named x.png is seen as a link
                // and rejected.
                StructStat st = Os.lstat(file.getPath());
                isReg = OsConstants.S_ISREG(st.st_mode);
            } catch (ErrnoException
                     | SecurityException ignored) {
            }
            return isReg;
        } catch (IOException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    public File getSubdirectory(String name, boolean create) {
        if (!"signatures".equals(name) && !"initials".equals(name)) {
            return null;
        }
        try {
            // Canonicalized first so the later isDirectChild check compares against a resolved
            // parent.
            File canonicalFile = this.cacheDir.getCanonicalFile();

            boolean isDir = false;
            try {
                StructStat st = Os.lstat(canonicalFile.getPath());
                isDir = OsConstants.S_ISDIR(st.st_mode);
            } catch (ErrnoException
                     | SecurityException ignored) {
            }

            if (!isDir) {
                return null;
            }
            File absoluteFile = new File(canonicalFile, name).getAbsoluteFile();
            // Only one level is created. With create false, a missing directory falls through to
            // lstat, which fails and yields null.
            if (create && !absoluteFile.exists()
                    && !absoluteFile.mkdir()) {
                return null;
            }
            if (!isDirectChild(canonicalFile, absoluteFile)) {
                return null;
            }
            boolean isDirAbs = false;
            try {
                StructStat st2 = Os.lstat(absoluteFile.getPath());
                isDirAbs = OsConstants.S_ISDIR(st2.st_mode);
            } catch (ErrnoException
                     | SecurityException ignored) {
            }
            if (isDirAbs) {
                return absoluteFile;
            }
            return null;
        } catch (IOException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public JSONObject readCachedSettings() {
        FileInputStream fileInputStream = null;
        // Levels 3 and 2 are Android's DEBUG and VERBOSE. A missing file, a read error or
        // malformed JSON all end in null.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }
        try {
            File file = this.cacheDir;
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                return new JSONObject(IOUtils.toString(fileInputStream, StandardCharsets.UTF_8));
            }
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
            }
            return null;
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            return null;
        } finally {
            IOUtils.closeQuietly(fileInputStream, e -> Log.e("FirebaseCrashlytics", "Error while closing settings cache file.", e));
        }
    }
}
