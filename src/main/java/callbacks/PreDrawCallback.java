package callbacks;

import android.view.ViewTreeObserver;

import app.crop.CropController;

/**
 * Kind 2: before each frame is drawn, the crop overlay of a CropController (target) follows its
 * shape, so the frame stays on the page while the page scrolls or zooms. Drawing always goes on.
 */
public final class PreDrawCallback implements ViewTreeObserver.OnPreDrawListener {
    public final Object target;
    public final int kind;

    public PreDrawCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onPreDraw() {
        if (kind == 2) {
            ((CropController) target).updateScreenFrame();
        }
        return true;
    }
}
