package app.gallery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.briteto.pdfreader.pdfviewer.R;

import media.ThumbnailCallback;

/**
 * Load listener of a media cell's MediaBinder: shows the thumbnail in the image view and, once a
 * bitmap is there, runs the task each overlay view holds under mp_tag_task_after_load.
 */
public final class ThumbnailLoadListener implements ThumbnailCallback {
    public final ImageView imageView;
    public final View[] taskViews;

    public ThumbnailLoadListener(ImageView imageView, View... taskViews) {
        this.imageView = imageView;
        this.taskViews = taskViews;
    }

    @Override
    public void setCropBitmap(Bitmap bitmap) {
        // A null bitmap clears the image and leaves the overlays as they are.
        imageView.setImageBitmap(bitmap);
        if (bitmap == null) {
            return;
        }
        for (View view : taskViews) {
            Object task = view.getTag(R.id.mp_tag_task_after_load);
            if (task instanceof Runnable) {
                ((Runnable) task).run();
            }
        }
    }
}
