/*
 * Ends the image picker with RESULT_OK along two paths. After a granted camera permission, it
 * returns a new intent whose extra names the camera action. After the interstitial result, it
 * returns the activity's own intent carrying the selected image paths.
 */
package imagepicker;

import android.app.Activity;
import android.content.Intent;

import app.ads.ResultCallback;

import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;
import com.briteto.pdfreader.pdfviewer.imagepicker.ImagePickerActivity;

import com.gun0912.tedpermission.TedPermissionResult;
import functions.Consumer2;

/**
 * Serves two flows: the camera permission result arrives through accept, and the interstitial result arrives
 * through onResult.
 */
public final class ImagePickCallback implements ResultCallback, Consumer2 {
    public final ImagePickerActivity activity2;

    public ImagePickCallback(ImagePickerActivity activity) {
        this.activity2 = activity;
    }

    @Override public void accept(Object o) {
        TedPermissionResult cameraResult = (TedPermissionResult) o;
        int initialPosition = ImagePickerActivity.INITIAL_POSITION;
        ImagePickerActivity activity = this.activity2;


        // A refused camera permission leaves the picker open with no result set.
        if (cameraResult.isGranted()) {
            // A fresh intent aimed at ImageToPDFActivity. Its ActivityAction extra tells the
            // receiver of the result to continue with the camera.
            Intent intent = new Intent(activity.getApplicationContext(), ImageToPDFActivity.class);

            intent.putExtra("ActivityAction", "CameraActivity");

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onResult(Boolean result) {
        int initialPosition = ImagePickerActivity.INITIAL_POSITION;
        ImagePickerActivity activity = this.activity2;
        Intent intent = activity.getIntent();

        // Paths go under the key image_picker, the same key ImagePickerClickListener uses when it
        // finishes without an interstitial.
        intent.putStringArrayListExtra("image_picker", activity.selectedImages);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
