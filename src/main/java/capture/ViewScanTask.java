package capture;

import android.graphics.Bitmap;
import android.view.View;

import com.ixronia.doc.scanner.view.DocumentCameraView;

/**
 * Shows the 1080-wide cropped copy of a capture over the camera preview, then hands the full
 * bitmap and its corners to the capture's result handler; the preview image is hidden again and a
 * new capture may start once that is done.
 */
public final class ViewScanTask implements Runnable {
    public final DocumentCameraView view;
    public final Bitmap preview;
    public final int[] previewCorners;
    public final int previewHeight;
    public final PendingCapture capture;
    public final Bitmap bitmap;
    public final int[] corners;

    public ViewScanTask(DocumentCameraView view, Bitmap preview, int[] previewCorners, int previewHeight,
            PendingCapture capture, Bitmap bitmap, int[] corners) {
        this.view = view;
        this.preview = preview;
        this.previewCorners = previewCorners;
        this.previewHeight = previewHeight;
        this.capture = capture;
        this.bitmap = bitmap;
        this.corners = corners;
    }

    @Override
    public void run() {
        if (view.previewImage.getParent() == null) {
            view.addView(view.previewImage);
        }
        view.previewImage.setImageBitmap(preview);
        view.previewImage.setVisibility(View.VISIBLE);
        capture.dispatch(view.mainHandler, new BitmapResultTask(bitmap, corners, DocumentCameraView.DEFAULT_FLAG),
                new ViewStateTask(view, DocumentCameraView.DEFAULT_FLAG));
    }
}
