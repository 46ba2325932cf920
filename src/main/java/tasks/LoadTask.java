package tasks;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Background load for the image picker (kind 13): the paths of the device's images, newest first. */
public final class LoadTask implements Callable<ArrayList<String>> {
    public final Context context;
    public final int kind;

    public LoadTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public ArrayList<String> call() {
        ArrayList<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        paths.add(path);
                    }
                }
            }
        }
        return paths;
    }
}
