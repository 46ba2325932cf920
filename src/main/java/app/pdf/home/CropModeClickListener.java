/*
 * Click handler that opens the single-image picker in free crop mode; its callback is a
 * ResultConsumer with selector 3, which saves the cropped bitmap and then adds the saved file to
 * the image list.
 */
package app.pdf.home;

import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;

public final class CropModeClickListener implements View.OnClickListener {

    public final int selector;
    public final WatermarkImageFragment host;

    public CropModeClickListener(WatermarkImageFragment host, int selector) {
        this.selector = selector;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Both branches do the same thing, so the selector value never changes the outcome.
        switch (this.selector) {
            case 0: {
                CropImageView.CropMode cropMode = CropImageView.CropMode.FREE;
                this.host.showCropDialog(cropMode, new ResultConsumer(this.host, 3));
                return;
            }
            default: {
                CropImageView.CropMode cropMode = CropImageView.CropMode.FREE;
                this.host.showCropDialog(cropMode, new ResultConsumer(this.host, 3));
            }
        }
    }
}
