/*
 * Runs one deferred setup step chosen by kind: 0 fills WatermarkTextFragment's text box with a
 * demo string, 1 starts loading a CropFragment's source image, and any other kind runs a
 * TaskRunner. target is cast to the type its kind expects, so a mismatched pair throws
 * ClassCastException.
 */
package app.pdf.home;

import app.databinding.CropImageBinding;
import app.listeners.MultiListener;
import com.briteto.pdfreader.pdfviewer.R;
import com.isseiaoki.simplecropview.CropImageView;
import database.RefreshRunnable;
import tasks.TaskRunner;

public final class FragmentSetupRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public FragmentSetupRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((WatermarkTextFragment) this.target).binding.etText.setText(R.string.f_add_watermark__txt_demo_branch);
                return;
            case 1:
                CropFragment cropFragment = (CropFragment) this.target;
                CropImageView cropImageView = cropFragment.binding.cropImageView;
                // getClass() is only a null check on the crop view before the thread is given it.
                cropImageView.getClass();
                MultiListener multiListener = new MultiListener(cropFragment);
                // The image is decoded off the main thread.
                new Thread(new RefreshRunnable(6, cropImageView, cropFragment.sourceUri, multiListener, false)).start();
                return;
            default:
                ((TaskRunner) this.target).run();
                return;
        }
    }
}
