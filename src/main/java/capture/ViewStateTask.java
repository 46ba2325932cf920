package capture;

import android.view.View;

import com.ixronia.doc.scanner.view.DocumentCameraView;

/**
 * Resets a scanner camera view: kind 0 after a capture was answered (a new capture may start and
 * the preview image is hidden), kind 1 the document detection (on the detection thread).
 */
public final class ViewStateTask implements Runnable {
    public final DocumentCameraView view;
    public final int kind;

    public ViewStateTask(DocumentCameraView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            view.detectedCorners = null;
            view.averageMovement = 0f;
            view.stableFrames = 0;
            return;
        }
        view.previewImage.setVisibility(View.INVISIBLE);
        view.capturing = false;
    }
}
