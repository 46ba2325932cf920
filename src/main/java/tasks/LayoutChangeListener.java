package tasks;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixronia.doc.scanner.view.DocumentCameraView;

/**
 * Kind 1: keeps a scanner camera view's overlays (grid, focus ring, document border) over its
 * preview surface, at the preview's size, whenever the preview is laid out at a new size.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final DocumentCameraView target;
    public final int kind;

    public LayoutChangeListener(DocumentCameraView target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        if (width == oldRight - oldLeft && height == oldBottom - oldTop) {
            return;
        }
        // Posted, as changing layout params while the parent lays out would be ignored.
        v.post(() -> {
            View[] overlays = {target.gridOverlay, target.focusOverlay, target.borderOverlay};
            for (View overlay : overlays) {
                overlay.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
            }
        });
    }
}
