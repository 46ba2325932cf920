/*
 * Takes the result of a bitmap conversion on the scanner screen and swaps the loading view for the
 * content view. A non-null bitmap and its corner points go to a background coroutine on the IO
 * dispatcher. The coroutine's kind depends on the selected tab and on edit mode. A null bitmap
 * ends loading and shows a toast.
 */
package app.alltools;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ScanResultHandler {

    public final ScannerActivity activity;

    public ScanResultHandler(ScannerActivity activity) {
        this.activity = activity;
    }

    public void handleConvertedBitmap(Bitmap bitmap, int[] corners) {
        // The views are switched before the null check, so the loading view is hidden on both
        // success and failure.
        activity.getBinding().loadingView.setVisibility(View.GONE);
        activity.getBinding().contentView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            // Kind 1 is used only on the first tab outside edit mode. Any other tab, or edit mode,
            // uses kind 0.
            if (activity.getBinding().tabLayout.getSelectedTabPosition() == 0 && !activity.getEditMode()) {
                // Each call builds a fresh CoroutineScope on Dispatchers.IO, so the bitmap work
                // runs off the main thread.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, (scope, continuation) -> new ScannerBitmapCoroutine(
                        bitmap, activity, corners, 1).invoke(continuation));
            } else {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, (scope, continuation) -> new ScannerBitmapCoroutine(
                        bitmap, activity, corners, 0).invoke(continuation));
            }
        } else {
            // Failure path: clear the loading flag and tell the user with a short toast.
            activity.setLoading(false);
            Toast.makeText(activity, "Failed to convert to bitmap.", Toast.LENGTH_SHORT).show();
        }
    }
}
