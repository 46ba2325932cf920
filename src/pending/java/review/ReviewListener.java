package review;

import android.view.View;

import app.ads3.AdLoadCallback;
import app.comment.CommentController;
import app.databinding.ImagePickerBinding;
import com.briteto.pdfreader.pdfviewer.imagepicker.ImagePickerActivity;

/**
 * Ties the comment list sheet to the CommentController that opened it (its tapped item opens there),
 * and hears the native ad slot of the ImagePickerActivity: the placed ad hides the loading
 * placeholder, a failed one hides the slot.
 */
public final class ReviewListener implements AdLoadCallback {
    public final CommentController controller;
    public final ImagePickerActivity picker;

    public ReviewListener(CommentController controller) {
        this.controller = controller;
        this.picker = null;
    }

    public ReviewListener(ImagePickerActivity picker) {
        this.controller = null;
        this.picker = picker;
    }

    @Override
    public void onLoadFailed() {
        if (picker != null) {
            ((ImagePickerBinding) picker.binding).frameContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdSkipped() {
        if (picker != null) {
            ((ImagePickerBinding) picker.binding).shimmerLayout.setVisibility(View.GONE);
        }
    }
}
