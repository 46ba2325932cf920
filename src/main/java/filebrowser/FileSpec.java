/*
 * Describes one file or folder by path, name, size, modification time and MIME type, either read
 * from disk or filled from query results. The disk constructor resolves the MIME type from the
 * extension; the field constructor treats a null MIME type as a directory. Equality and hashing
 * use only path, size and date. Helpers format the date for display and turn the path into a Uri.
 */
package filebrowser;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public final class FileSpec implements Serializable {
    public final String path;
    public final String name;
    public final long size;
    public final long date;
    public final String mimeType;
    public final boolean directory;

    public FileSpec(String path) {
        File file = new File(path);
        directory = file.isDirectory();
        name = file.getName();
        this.path = file.getPath();
        size = file.length();
        date = file.lastModified();
        String filePath = file.getPath();
        boolean isDirectory = file.isDirectory();
        String type = null;
        // Directories and empty paths keep a null MIME type, which matches the other constructor's
        // rule that null means directory.
        if (!isDirectory && filePath != null && !filePath.isEmpty()) {
            // Take the lower-cased extension after the last dot, if any
            int dotIndex = filePath.lastIndexOf('.');
            // The extension is taken after the last dot and lower-cased, so "/sdcard/A.PDF" gives
            // "pdf"; a path with no dot leaves type null.
            if (dotIndex != -1) {
                dotIndex++;
                type = filePath.substring(dotIndex).toLowerCase(Locale.ROOT);
            }
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
            if (mimeTypeFromExtension != null) {
                type = mimeTypeFromExtension;
            } else {
                // When the platform table has no entry, the FallbackMimeTypes.byExtension map is
                // consulted next.
                type = FallbackMimeTypes.byExtension.get(type);
                if (type == null) {
                    // This last fallback means a non-directory file read from disk never ends up
                    // with a null MIME type.
                    type = "*/*";
                }
            }
        }
        mimeType = type;
    }

    public FileSpec(long size, String name, String path, long date, String mimeType) {
        // The directory flag is inferred, not passed; rows from MediaFileQuery exclude null MIME
        // types, so they always come out as files.
        directory = mimeType == null;
        this.name = name;
        this.path = path;
        this.size = size;
        this.date = date;
        this.mimeType = mimeType;
    }

    public String formatDate(Context context) {
        // Two formatDateTime calls with different flag sets are joined by a space, both from the
        // same millisecond timestamp.
        return DateUtils.formatDateTime(context, date, 65536)
                + " "
                + DateUtils.formatDateTime(context, date, 1);
    }

    public Uri getUri(Context context) {
        // The authority is the package name plus ".provider"; if FileProvider rejects it or the
        // path, the catch falls back to a plain file Uri.
        String authority = context.getPackageName() + ".provider";
        try {
            return FileProvider.getUriForFile(context, authority, new File(path));
        } catch (Exception ignore) {
            return Uri.fromFile(new File(path));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileSpec)) {
            return false;
        }
        FileSpec that = (FileSpec) o;
        // name and mimeType are ignored, and hashCode combines the same three fields so equal
        // objects hash alike.
        return size == that.size
                && date == that.date
                && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        int result = Objects.hashCode(path);
        result = 31 * result + Long.hashCode(size);
        result = 31 * result + Long.hashCode(date);
        return result;
    }

    @Override
    public String toString() {
        return "FileSpec{" +
                "path='" + path +
                ", size=" + size +
                ", date=" + date +
                ", mimeType=" + mimeType +
                '}';
    }
}
