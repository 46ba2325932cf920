package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity;
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity;

import fab.FabAnimator;

/**
 * Buttons of MainActivityV2, by kind: 0 and 8 ask for storage access (banner and full-screen
 * layer), 1 unfolds or folds the two small add buttons, 2 picks a document, 3 takes pictures
 * into a PDF, 4 opens the converter, 5 closes the exit dialog, 6 leaves the app from it, 7 opens
 * the privacy policy, 9 images to PDF, 10 merge PDFs, 11 the scanner.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivityV2 activity;
    public final int kind;

    public MainClickListener(MainActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivityV2 activity = this.activity;
        switch (kind) {
            case 0:
            case 8:
                activity.checkStoragePermission();
                return;
            case 1: {
                View files = activity.findViewById(R.id.mainaddFilesFAB);
                View camera = activity.findViewById(R.id.mainaddCameraFAB);
                if (files.getVisibility() == View.VISIBLE) {
                    FabAnimator.hide(files);
                    FabAnimator.hide(camera);
                } else {
                    FabAnimator.show(files);
                    FabAnimator.show(camera);
                }
                return;
            }
            case 2: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(intent, activity.fileRequestCode);
                return;
            }
            case 3:
                activity.openImageToPdf("CameraActivity");
                return;
            case 4:
                MainActivityV2.startConvertActivity(activity, "PDF");
                return;
            case 5:
                if (activity.exitDialog != null) {
                    activity.exitDialog.dismiss();
                }
                return;
            case 6:
                if (activity.exitDialog != null) {
                    activity.exitDialog.dismiss();
                }
                activity.finish();
                return;
            case 7:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/home")));
                return;
            case 9:
                activity.openImageToPdf("FileSearch");
                return;
            case 10:
                activity.startActivity(new Intent(activity, MergePdfActivity.class));
                return;
            default:
                activity.startActivity(new Intent(activity, ScannerActivity.class));
        }
    }
}
