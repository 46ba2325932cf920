/*
 * Handles two picker buttons, chosen by kind. Kind 0 acts like Back, and any other kind returns
 * the selected images. When App.isHomeInterEnabled() returns true, it finishes at once with the
 * image_picker extra. Otherwise it shows an interstitial and hands ImagePickCallback the job of
 * finishing with the same extra.
 */
package imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ads.InterstitialManager;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.imagepicker.ImagePickerActivity;

import java.util.ArrayList;

public final class ImagePickerClickListener implements View.OnClickListener {
    public final ImagePickerActivity activity2;
    public final int kind;


    public ImagePickerClickListener(ImagePickerActivity activity, int kind) {
        this.kind = kind;
        this.activity2 = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ImagePickerActivity activity = this.activity2;
        switch (kind) {
            case 0 :{
                int initialPosition = ImagePickerActivity.INITIAL_POSITION;
                activity.onBackPressed();
                break;

            }
            default: {
                ArrayList selectedImages = activity.selectedImages;

                // Any exception from the adapter, the intent or the ad call is printed and
                // swallowed, and the picker stays open.
                try {
                    // With an empty selection or a null selectedImages list, nothing happens and
                    // the button does nothing.
                    if (activity.imageAdapter.selectedPositions.size() > 0 && selectedImages != null) {
                        if (App.isHomeInterEnabled()) {
                            Intent intent = activity.getIntent();
                            intent.putStringArrayListExtra("image_picker", selectedImages);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            // ImagePickCallback.onResult sets the same result and finishes the
                            // activity once it is called.
                            InterstitialManager.showInterstitial(activity, new ImagePickCallback(activity));

                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
