/*
 * Glide target that fills an image preview holder once its bitmap loads. It hides the progress
 * bar, shows the bitmap in the PerspectiveImageView, and copies the CropInfo request's rotation,
 * flips and colour adjustments onto that view. Crop corners go to DalmeDor.scaleCorners along with
 * the request's recorded size and the loaded bitmap's size. The result is handed to a TaskRunnable
 * posted to the view, so it runs on a later pass of the UI message queue rather than inside this
 * callback.
 */
package app.scanner.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import app.dalmedor.DalmeDor;

import app.tasks.TaskRunnable;

import app.crop.CropInfo;

import com.ixronia.doc.scanner.view.PerspectiveImageView;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import ui.binding.MultiLayoutBinding;

public final class PreviewTarget extends CustomTarget {
    public final ImagePreviewHolder holder;
    public final CropInfo request;

    public PreviewTarget(ImagePreviewHolder holder, CropInfo request) {
        super();
        this.holder = holder;
        this.request = request;
    }

    /**
     * Glide calls this when the load is cleared, after which the target must stop using the
     * bitmap, so the view's drawable is dropped.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
        ((PerspectiveImageView) this.holder.binding.first).setImageDrawable(null);
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        ImagePreviewHolder imagePreviewHolder = this.holder;
        MultiLayoutBinding multiLayoutBinding = imagePreviewHolder.binding;
        ((ProgressBar) multiLayoutBinding.second).setVisibility(View.GONE);
        ((PerspectiveImageView) multiLayoutBinding.first).setImageBitmap(bitmap);
        PerspectiveImageView perspectiveImageView = (PerspectiveImageView) multiLayoutBinding.first;
        CropInfo cropInfo = this.request;
        perspectiveImageView.setRotationAngle(cropInfo.rotation);
        perspectiveImageView.setFlipX(cropInfo.flipX);
        // Vertical flip follows the request.
        perspectiveImageView.setFlipY(cropInfo.flipVertical);
        perspectiveImageView.setBrightness(cropInfo.brightness);
        perspectiveImageView.setContrast(cropInfo.contrast);
        perspectiveImageView.setSaturation(cropInfo.saturation);
        perspectiveImageView.setWarmth(cropInfo.warmth);
        // A null corner array skips scaling and posts null; the decoded bitmap's own size is
        // passed because it can differ from the size stored in the request.
        int[] cropPoints = cropInfo.corners;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] scaledCorners = cropPoints == null ? null : DalmeDor.scaleCorners(cropPoints, cropInfo.width, cropInfo.height, width, height);
        ((PerspectiveImageView) multiLayoutBinding.first).post(new TaskRunnable(scaledCorners, imagePreviewHolder, 9));
    }
}
