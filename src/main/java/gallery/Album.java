/*
 * Holds one gallery bucket: its id, its display name, the URI of its last image and a list of its
 * media. The list reference is final but the list is mutable. It starts empty and is filled from
 * outside.
 */
package gallery;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class Album {

    public final String bucketId;
    public final String bucketName;
    public final Uri lastImageUri;
    public final ArrayList<Media> mediaList;

    /**
     * The parameter order is uri, id, name, which differs from the field order.
     */
    public Album(Uri lastImageUri, String bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.lastImageUri = lastImageUri;
        this.mediaList = new ArrayList<>();
    }

    @NonNull
    @Override
    public String toString() {
        return "Album{" +
                "bucketId='" + bucketId + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", lastImageUri=" + lastImageUri +
                ", mediaList=" + mediaList +
                '}';
    }
}
