/*
 * Routes a click to one of five static handlers on TedImagePickerActivity, chosen by the type
 * fixed at construction, so one listener class can serve several buttons of the same activity.
 */
package mu.bruno.lib.imagepicker;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    public final int type;
    public final TedImagePickerActivity activity;

    public ActivityClickListener(TedImagePickerActivity tedImagePickerActivity, int type) {
        this.type = type;
        this.activity = tedImagePickerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TedImagePickerActivity tedImagePickerActivity = this.activity;
        int type = this.type;
        // Types 0 to 3 map to done, back, album selector and camera; every other value, negative
        // ones included, falls through to the selected-media handler.
        switch (type) {
            case 0:
                TedImagePickerActivity.onDoneClick(tedImagePickerActivity, view);
                return;
            case 1:
                TedImagePickerActivity.onBackClick(tedImagePickerActivity, view);
                return;
            case 2:
                TedImagePickerActivity.onAlbumSelectorClick(tedImagePickerActivity, view);
                return;
            case 3:
                TedImagePickerActivity.onCameraButtonClick(tedImagePickerActivity, view);
                return;
            default:
                TedImagePickerActivity.onSelectedMediaClick(tedImagePickerActivity, view);
                return;
        }
    }
}
