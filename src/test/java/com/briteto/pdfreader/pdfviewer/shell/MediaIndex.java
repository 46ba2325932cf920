package com.briteto.pdfreader.pdfviewer.shell;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device's media index (the system's media provider, authority "media"), the shell's host part: it answers from
 * the files on the shared storage, read again at each call, as the media scanner keeps the index of what lies there.
 * Its tables are those MediaStore names: file (every file), images, video and audio (by MIME type), downloads; a
 * number after the table names one row. A file that a system picker hands out from outside the storage (a place to
 * write) is reachable by its own row but listed nowhere. Its thumbnails tables (images/thumbnails, video/thumbnails) hold
 * no thumbnail made ahead, as a device's since Android 10: an image loader that asks them reads the picture itself.
 */
public class MediaIndex extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, _size INTEGER, "
            + "date_modified INTEGER, date_added INTEGER, mime_type TEXT, media_type INTEGER, bucket_id INTEGER, "
            + "bucket_display_name TEXT, relative_path TEXT, volume_name TEXT, width INTEGER, height INTEGER, "
            + "orientation INTEGER, duration INTEGER, is_pending INTEGER, is_trashed INTEGER";
    private final Map<String, Long> ids = new HashMap<>();
    private final Map<Long, File> places = new HashMap<>();
    private long next = 1;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE file (" + COLUMNS + ")");
        db.execSQL("CREATE TABLE places (" + COLUMNS + ")");
        db.execSQL("CREATE VIEW images AS SELECT * FROM file WHERE media_type = 1");
        db.execSQL("CREATE VIEW audio AS SELECT * FROM file WHERE media_type = 2");
        db.execSQL("CREATE VIEW video AS SELECT * FROM file WHERE media_type = 3");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        db.execSQL("CREATE TABLE videothumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        db.execSQL("CREATE VIEW downloads AS SELECT * FROM file WHERE _data LIKE '%/Download/%'");
        return true;
    }

    private static File root() {
        return Environment.getExternalStorageDirectory();
    }

    /** Reads the storage again: one row per file, hidden folders and the apps' private folders left out. */
    private synchronized void scan() {
        db.delete("file", null, null);
        scan(root(), "");
    }

    private void scan(File dir, String relative) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().startsWith(".") || (relative.isEmpty() && f.getName().equals("Android"))) continue;
            if (f.isDirectory()) scan(f, relative + f.getName() + "/");
            else db.insert("file", null, row(f, relative));
        }
    }

    private ContentValues row(File f, String relative) {
        String mime = mimeOf(f);
        long id = ids.computeIfAbsent(f.getAbsolutePath(), p -> next++);
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", f.getName());
        v.put("title", f.getName().replaceFirst("\\.[^.]*$", ""));
        v.put("_size", f.length());
        v.put("date_modified", f.lastModified() / 1000);
        v.put("date_added", f.lastModified() / 1000);
        v.put("mime_type", mime);
        v.put("media_type", mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0);
        v.put("bucket_id", f.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", f.getParentFile().getName());
        v.put("relative_path", relative);
        v.put("volume_name", "external_primary");
        v.put("orientation", 0);
        v.put("is_pending", 0);
        v.put("is_trashed", 0);
        return v;
    }

    static String mimeOf(File f) {
        String name = f.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "application/octet-stream" : mime;
    }

    /** The table that [uri] names: content://media/VOLUME/TABLE[/media|/thumbnails][/ID]. */
    private static String table(Uri uri) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
        if (uri.getPathSegments().size() > 2 && uri.getPathSegments().get(2).equals("thumbnails")) return kind.equals("video") ? "videothumbnails" : "thumbnails";
        return kind.equals("images") || kind.equals("audio") || kind.equals("video") || kind.equals("downloads") ? kind : "file";
    }

    private static Long id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    private String where(Uri uri, String selection) {
        Long id = id(uri);
        if (id == null) return selection;
        return "_id = " + id + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        scan();
        Long id = id(uri);
        String table = id != null && places.containsKey(id) ? "places" : table(uri);
        Cursor rows = db.query(table, projection, where(uri, selection), args, null, null, order);
        rows.getCount(); // read now: the next call reads the storage again
        return rows;
    }

    /** The row of [file] (scanned first), as a content URI of its table; for a file outside the storage, a place of its own. */
    public synchronized Uri uriOf(File file) {
        if (!file.getAbsolutePath().startsWith(root().getAbsolutePath() + "/")) {
            long id = ids.computeIfAbsent(file.getAbsolutePath(), p -> next++);
            places.put(id, file);
            db.delete("places", "_id = " + id, null);
            db.insert("places", null, row(file, ""));
            return ContentUris.withAppendedId(Uri.parse("content://media/external/file"), id);
        }
        scan();
        String mime = mimeOf(file);
        String kind = mime.startsWith("image/") ? "images/media" : mime.startsWith("video/") ? "video/media" : "file";
        return ContentUris.withAppendedId(Uri.parse("content://media/external/" + kind), ids.get(file.getAbsolutePath()));
    }

    private File fileOf(Uri uri) throws FileNotFoundException {
        Long id = id(uri);
        if (id != null && places.containsKey(id)) return places.get(id);
        try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
            if (id == null || !c.moveToFirst()) throw new FileNotFoundException("no such media: " + uri);
            return new File(c.getString(0));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        try {
            return id(uri) == null ? null : mimeOf(fileOf(uri));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** A new item (a camera's photo, a saved file): an empty file at its relative path and name, under Pictures or Download by default. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString("_display_name");
        String kind = table(uri);
        if (name == null) name = (kind.equals("images") ? "IMG_" : "FILE_") + System.currentTimeMillis() + (kind.equals("images") ? ".jpg" : "");
        String relative = values.getAsString("relative_path");
        if (relative == null) relative = kind.equals("images") ? "Pictures" : "Download";
        File file = values.getAsString("_data") != null ? new File(values.getAsString("_data")) : new File(new File(root(), relative), name);
        try {
            file.getParentFile().mkdirs();
            if (!file.exists() && !file.createNewFile()) return null;
        } catch (IOException e) {
            return null;
        }
        return uriOf(file);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        int deleted = 0;
        try (Cursor c = query(uri, new String[] {"_data"}, selection, args, null)) {
            while (c.moveToNext()) if (new File(c.getString(0)).delete()) deleted++;
        }
        return deleted;
    }

    /** The scanner's "scan_file" for the file at [arg]: its row, handed back as its content URI, as MediaStore.scanFile reads it. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) return super.call(method, arg, extras);
        Bundle out = new Bundle();
        if (new File(arg).isFile()) out.putParcelable(Intent.EXTRA_STREAM, uriOf(new File(arg)));
        return out;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
