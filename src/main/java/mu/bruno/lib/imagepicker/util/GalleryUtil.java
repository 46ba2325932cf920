package mu.bruno.lib.imagepicker.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.async.CallbackSingleObserver;
import mu.bruno.lib.imagepicker.builder.type.MediaType;
import mu.bruno.lib.imagepicker.model.Media;

/** Loads the device's images and videos from MediaStore into Media, newest first. */
public final class GalleryUtil {
    /** Orders two album names alphabetically, ignoring case (EditorSortOperation case 24). */
    public static int compareAlbumNames(String first, String second) {
        return first.compareToIgnoreCase(second);
    }

    public static final class Companion {
        /** Hands the media of the given type to the picker's pending result. */
        public static void deliverMedia(MediaType mediaType, Context context, CallbackSingleObserver emitter) {
            emitter.onSuccess2(getMedia(context, mediaType));
        }

        public static List<Media> getMedia(Context context, MediaType mediaType) {
            List<Media> media = new ArrayList<>();
            if (mediaType != MediaType.VIDEO) {
                query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
            }
            if (mediaType != MediaType.IMAGE) {
                query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media);
            }
            Collections.sort(media, new MediaDateDescendingComparator<Media>());
            return media;
        }

        private static void query(Context context, Uri contentUri, List<Media> media) {
            String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED};
            try (Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    media.add(new Media(ContentUris.withAppendedId(contentUri, cursor.getLong(0)), cursor.getLong(1)));
                }
            }
        }
    }
}
