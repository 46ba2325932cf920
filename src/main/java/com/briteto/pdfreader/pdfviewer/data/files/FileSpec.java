/*
 * Immutable, serializable description of a file or directory: path, name, size, modification time,
 * type code and MIME type. These are captured once at construction, either from the file system or
 * from supplied values. Helpers turn it into a File or content Uri, format date and size for
 * display, and compare two entries by a chosen sort key. Equality uses only path, size and date.
 */
package com.briteto.pdfreader.pdfviewer.data.files;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

public class FileSpec implements Serializable {
    public final boolean isDirectory;
    public final int filetype;
    public final String name;
    public final String path;
    public final long longSize;
    public final long date;
    public final String mimeType;

    public FileSpec(String path) {
        this(new File(path));
    }

    public File toFile() {
        return new File(this.path);
    }


    /**
     * Reads every field from the file system at construction, so later changes to the file are not
     * reflected.
     */
    public FileSpec(File file) {
        Objects.requireNonNull(file);
        this.isDirectory = file.isDirectory();
        this.filetype = FileTypes.getTypeOfFile(file.getPath(), this.isDirectory);
        this.name = file.getName();
        this.path = file.getPath();
        this.longSize = file.length();
        this.date = file.lastModified();
        this.mimeType = FilesUtils.getMimeType(file);
    }

    /**
     * A null mimeType marks the entry as a directory; the values are taken as given without
     * touching the disk.
     */
    public FileSpec(String name, String path, long size, long date, String mimeType) {
        this.isDirectory = mimeType == null;
        this.filetype = FileTypes.getTypeOfFile(path, this.isDirectory);
        this.name = name;
        this.path = path;
        this.longSize = size;
        this.date = date;
        this.mimeType = mimeType;
    }

    /**
     * Returns the lowercased extension of the name, or null for directories and names without one:
     * "Report.PDF" gives "pdf".
     */
    public String getExtension() {
        String extension;
        if (this.isDirectory) extension = null;
        else extension = FilesUtils.getExtensionFromPath(this.name);
        if (extension == null || extension.isEmpty()) return null;
        return extension;
    }

    public String getDateString(Context context) {
        return String.format("%s %s",DateUtils.formatDateTime(context, date, DateUtils.FORMAT_ABBREV_MONTH),
                DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_TIME));
    }

    public String getSizeString(Context context) {
        return Formatter.formatFileSize(context, longSize);
    }

    /**
     * FileProvider throws when the path lies outside its configured roots; a plain file Uri is
     * returned in that case.
     */
    public Uri getUri(Context context) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider", new File(path));
        } catch (Exception ignore) {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * Ascending order by the chosen key. For MIME_TYPE, a null type, which directories from the
     * five-argument constructor have, sorts before any non-null type.
     */
    public int compareTo(FileSpec o, QueryParams.SortBy sortBy) {
        int compare = 0;
        switch (sortBy) {
            case FILE_NAME:
                compare = name.compareToIgnoreCase(o.name);
                break;
            case FILE_PATH:
                compare = path.compareToIgnoreCase(o.path);
                break;
            case FILE_SIZE:
                compare = Long.compare(longSize, o.longSize);
                break;
            case MIME_TYPE:
                compare = mimeType == null ? (o.mimeType == null ? 0 : -1)
                        : o.mimeType == null ? 1 : mimeType.compareToIgnoreCase(o.mimeType);
                break;
            case DATE_MODIFY:
                compare = Long.compare(date, o.date);
                break;
        }
        return compare;
    }

    @Override
    public String toString() {
        return "FileSpec{" +
                "path='" + path +
                ", size=" + longSize +
                ", date=" + date +
                '}';
    }

    /**
     * Name and mimeType are ignored, so the same path with a changed size or date is a different
     * entry; hashCode mixes the same three fields.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileSpec)) return false;
        FileSpec fileSpec = (FileSpec)o;
        return longSize == fileSpec.longSize && date == fileSpec.date && Objects.equals(path, fileSpec.path);
    }

    @Override
    public int hashCode() {
        int result = Objects.hashCode(path);
        result = 31 * result + Long.hashCode(longSize);
        result = 31 * result + Long.hashCode(date);
        return result;
    }
}
