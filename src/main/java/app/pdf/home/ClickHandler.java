/*
 * Handles two kinds of tap on WatermarkTextFragment views. Kind 0 removes the picked image from
 * both the view and SearchState and then redraws. Any other kind opens a square crop dialog and
 * hands it an ActionConsumer built on the same fragment.
 */
package app.pdf.home;

import android.view.View;

import app.databinding.WatermarkCustomBinding;
import app.ui.callbacks.ActionConsumer;
import com.isseiaoki.simplecropview.CropImageView;
import watermark.SearchState;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final WatermarkTextFragment host;

    public ClickHandler(WatermarkTextFragment watermarkTextFragment, int kind) {
        this.kind = kind;
        this.host = watermarkTextFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The image icon hides and the text
                // label shows again.
                WatermarkTextFragment fragment = this.host;
                fragment.binding.ivImageIcon.setVisibility(View.GONE);
                fragment.binding.tvLabel.setVisibility(View.VISIBLE);
                fragment.binding.ivAlphaIcon.setImageBitmap(null);
                SearchState state = fragment.getState();
                // getClass() is here only as a null check: a null state throws
                // NullPointerException before image is cleared or anything is redrawn.
                state.getClass();
                state.image = null;
                fragment.refreshWatermark();
                return;
            default:
                // The crop mode is fixed to SQUARE on this path, whatever mode other callers of
                // showCropDialog pass.
                CropImageView.CropMode cropMode = CropImageView.CropMode.SQUARE;
                WatermarkBaseFragment watermarkBaseFragment = this.host;
                watermarkBaseFragment.showCropDialog(cropMode, new ActionConsumer(watermarkBaseFragment, 16));
                return;
        }
    }
}
