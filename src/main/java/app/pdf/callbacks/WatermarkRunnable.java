/*
 * Runnable for the watermark activity, chosen by kind: 0 finishes the activity, and any other kind
 * starts a preview render. The render shows the progress bar and runs DispatchingCallable kind 5
 * with the source file and watermark settings on an IO thread. Its result goes on the main thread
 * to a kind 2 result consumer, which hides the bar and loads the thumbnail.
 */
package app.pdf.callbacks;

import android.view.View;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity;

import app.databinding.ActivityAddWatermarkBinding;
import app.dispatch.DispatchingCallable;
import filebrowser.FileSpec;
import app.pdf.PdfHolder;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import app.state.TaggedHandler;
import watermark.WatermarkSettings;

public final class WatermarkRunnable implements Runnable {
    public final int kind;
    public final AddWatermarkActivity activity;

    public WatermarkRunnable(AddWatermarkActivity addWatermarkActivity, int kind) {
        this.kind = kind;
        this.activity = addWatermarkActivity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AddWatermarkActivity addWatermarkActivity = this.activity;
        switch (kind) {
            case 0:
                addWatermarkActivity.finish();
                return;
            default: {
                ((ActivityAddWatermarkBinding) addWatermarkActivity.binding).progressBar.setVisibility(View.VISIBLE);
                // The bar shown above stays visible until the kind 2 consumer runs.
                PdfHolder pdfHolder = addWatermarkActivity.loadingDialog;
                FileSpec fileSpec = addWatermarkActivity.fileSpec;
                WatermarkSettings watermarkSettings = addWatermarkActivity.watermarkConfig;
                WatermarkResultConsumer watermarkResultConsumer = new WatermarkResultConsumer(addWatermarkActivity, 2);
                // Throws NullPointerException before the job is scheduled if the holder is null.
                pdfHolder.getClass();
                Single task = Single.fromCallable(new DispatchingCallable(fileSpec, watermarkSettings, 5)).subscribeOn(Schedulers.io());
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                Single observedTask = task.observeOn(mainScheduler);
                observedTask.subscribe(new TaggedHandler(pdfHolder, watermarkResultConsumer, "processWatermarkPreview"));
                return;
            }
        }
    }
}
