package androidx.core.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.briteto.pdfreader.pdfviewer.App;
import com.google.gson.Gson;

import app.filelist.FileType;
import app.filelist.PdfFileItem;
import app.filelist.SharedState;
import app.instrument.InstrumentUtils;
import app.util.MathUtils;

/**
 * The app's own file helpers under this name (not an androidx class): file size text, name
 * check, storage access, the document scan and file sharing of the file lists.
 */
public final class FileListUtils {
    private static final String[] SIZE_UNITS = {"bytes", "KB", "MB", "GB", "TB", "PB", "EB"};

    private FileListUtils() {
    }

    /** Size text in the file lists' form, divided by 1024 per unit: 1,572,864 gives "1.50 MB". */
    public static String formatSize(long bytes) {
        double size = bytes;
        int index = 0;
        while (size >= 1024.0 && index < SIZE_UNITS.length - 1) {
            size /= 1024.0;
            index++;
        }
        return new DecimalFormat("0.00").format(size) + " " + SIZE_UNITS[index];
    }

    /** True when an entered file name is empty or only spaces. */
    public static boolean isBlankName(String name) {
        return name == null || name.trim().isEmpty();
    }

    /** Storage access as BaseActivity.hasStoragePermission checks it: all-files access from Android 11. */
    public static boolean hasStorageAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Scans external storage for the documents that the home tabs list (the extensions of each
     * FileType) and adds them to SharedState.pendingFiles. Hidden folders are skipped. Each item
     * takes its open time from "pref_recent" (0 when never opened, which the recent lists leave
     * out) and its star from "pref_favorite".
     */
    public static void scanDocuments() {
        Gson gson = InstrumentUtils.getGson();
        PdfFileItem[] recent = gson.fromJson(MathUtils.getPref(App.instance, "pref_recent"), PdfFileItem[].class);
        String[] favorites = gson.fromJson(MathUtils.getPref(App.instance, "pref_favorite"), String[].class);
        Map<String, Long> opened = new HashMap<>();
        if (recent != null) for (PdfFileItem item : recent) opened.put(item.getAbsolutePath(), item.getTime());
        scan(Environment.getExternalStorageDirectory(), SharedState.pendingFiles, opened,
                favorites == null ? List.of() : Arrays.asList(favorites));
    }

    /** Scans storage again: SharedState.pendingFiles is emptied first, so a refresh lists each file once. */
    public static void rescanDocuments() {
        SharedState.pendingFiles.clear();
        scanDocuments();
    }

    @SuppressWarnings("unchecked")
    private static void scan(File dir, List list, Map<String, Long> opened, List<String> favorites) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                if (!name.startsWith(".")) scan(file, list, opened, favorites);
                continue;
            }
            int dot = name.lastIndexOf('.');
            String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            for (FileType type : FileType.values()) {
                if (type != FileType.ALL && Arrays.asList(type.getExtensions().split(",")).contains(extension)) {
                    PdfFileItem item = new PdfFileItem(name, new Date(file.lastModified()), opened.getOrDefault(file.getAbsolutePath(), 0L),
                            formatSize(file.length()), file.length(), extension, file.getAbsolutePath());
                    item.setFavorite(favorites.contains(file.getAbsolutePath()));
                    list.add(item);
                    break;
                }
            }
        }
    }

    /** Shares the file at path through the app's file provider, typed by its extension. */
    public static void shareFile(Activity activity, String path) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type != null ? type : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
