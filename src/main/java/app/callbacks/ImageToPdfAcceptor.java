/*
 * Lets ImageToPDFActivity react to a permission outcome and to a result callback. As a consumer,
 * kind 0 opens the multi-image picker when hasStoragePermission2 holds and otherwise may show the
 * permission-denied dialog; other kinds always show that dialog. As a result callback, it finishes
 * the activity whatever the kind or the Boolean.
 */
package app.callbacks;

import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;

import com.gun0912.tedpermission.TedPermissionResult;
import functions.Consumer2;

import app.ads.ResultCallback;
import app.handlers.MultiCallbackHolder;
import app.pdf.editor.SwitchFunction;

import java.util.ArrayList;

import compat.PermissionHelper;
import mu.bruno.lib.imagepicker.builder.TedImagePicker;

/**
 * kind 0 treats the accepted object as a TedPermissionResult; every other kind treats it as a Throwable,
 * so another type throws ClassCastException.
 */
public final class ImageToPdfAcceptor implements Consumer2, ResultCallback {
    public final int kind;
    public final ImageToPDFActivity activity;

    public ImageToPdfAcceptor(ImageToPDFActivity imageToPDFActivity, int kind) {
        this.kind = kind;
        this.activity = imageToPDFActivity;
    }

    @Override // functions.Consumer2
    public void accept(Object obj) {
        ImageToPDFActivity imageToPDFActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Only the cast uses the result; the branch below decides from the activity's own
                // permission checks.
                TedPermissionResult cameraResult = (TedPermissionResult) obj;
                ArrayList arrayList = ImageToPDFActivity.images;
                if (imageToPDFActivity.hasStoragePermission2()) {
                    // onLoadBanner is a static field, so the SwitchFunction(6) set here stays on
                    // TedImagePicker for later pickers as well.
                    TedImagePicker.onLoadBanner = new SwitchFunction(6);
                    TedImagePicker.with(imageToPDFActivity).startMultiImage(new MultiCallbackHolder(imageToPDFActivity, 12));
                } else if (!PermissionHelper.hasPermission(imageToPDFActivity, ImageToPDFActivity.getStoragePermission())) {
                    imageToPDFActivity.showPermissionDeniedDialog();
                }
                return;
            default:
                Throwable th = (Throwable) obj;
                ArrayList arrayList3 = ImageToPDFActivity.images;
                imageToPDFActivity.showPermissionDeniedDialog();
                return;
        }
    }

    @Override // app.ads.ResultCallback
    public void onResult(Boolean bool) {
        ArrayList arrayList = ImageToPDFActivity.images;
        this.activity.finish();
    }
}
