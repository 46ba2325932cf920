/*
 * Reads a file's display name, size and modification time from a Uri, handling the file and
 * content schemes. Any other scheme leaves the name null and both numbers at zero.
 */
package app.files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.datastore.preferences.protobuf.AppStatics;

import java.io.File;

public final class FileInfo {
    public long lastModified = 0;
    public Uri uri;
    public String displayName;
    public long size;

    public FileInfo(Context context, Uri uri) {
        this.uri = uri;
        // A null uri throws here, outside the try, so the constructor fails.
        String scheme = uri.getScheme();
        try {
            if ("file".equals(scheme)) {
                this.displayName = uri.getLastPathSegment();
                File file = new File(uri.getPath());
                this.size = file.length();
                this.lastModified = file.lastModified();
            } else if ("content".equals(scheme)) {
                // Name and size come from the resolver's _display_name and _size columns of the
                // first row; a null cursor lands in the catch.
                try (Cursor query = context.getContentResolver().query(uri, null, null, null, null)) {
                    int nameColumn = query.getColumnIndex("_display_name");
                    int sizeColumn = query.getColumnIndex("_size");
                    query.moveToFirst();
                    this.displayName = query.getString(nameColumn);
                    this.size = query.getLong(sizeColumn);
                }
                // The modification time comes only from a resolved file path; when none is found
                // it stays zero.
                String path = AppStatics.getDataPath(context, uri);
                if (path != null) {
                    this.lastModified = new File(path).lastModified();
                }
            }
        } catch (Exception e) {
            // On any failure only the name is replaced; size and time keep whatever was set before
            // the error.
            this.displayName = "Input Image";
        }
    }
}
