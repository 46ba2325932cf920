/*
 * Mutable holder for one media entry's URI, name, size and MIME type. Size is a boxed Long, so it
 * can be null. toString prints every field.
 */
package gallery;

import android.net.Uri;

import androidx.annotation.NonNull;

public final class Media {

    public Uri uri;
    public String name;
    public Long size;
    public String mimeType;

    @NonNull
    @Override
    public String toString() {
        return "Media{" +
                "uri=" + uri +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }
}
