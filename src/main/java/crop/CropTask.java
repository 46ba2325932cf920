package crop;

import android.graphics.Bitmap;

import com.isseiaoki.simplecropview.callback.CropCallback;

import app.databinding.CropImageBinding;
import app.pdf.home.CallbackHolder;
import app.pdf.home.CropFragment;

/**
 * Posted by the crop screen's submit (kind 1): cuts the frame out of the picked image, at most
 * 720 x 1280, hands the bitmap (null on failure) to the caller's callback, hides the loading
 * dialog and leaves the crop screen.
 */
public final class CropTask implements Runnable, CropCallback {
    public final CropFragment fragment;
    public final int kind;

    public CropTask(CropFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.binding.cropImageView.crop(fragment.sourceUri)
                .outputMaxWidth(720)
                .outputMaxHeight(1280)
                .execute(this);
    }

    @Override
    public void onSuccess(Bitmap cropped) {
        deliver(cropped);
    }

    @Override
    public void onError(Throwable e) {
        deliver(null);
    }

    private void deliver(Bitmap cropped) {
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading();
        // A result that arrives after the screen is gone is dropped.
        if (fragment.getContext() == null || fragment.isRemoving()) return;
        CallbackHolder holder = fragment.helper;
        if (holder != null) {
            holder.callback.accept(cropped);
        }
        fragment.handleClick();
    }
}
