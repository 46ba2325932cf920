/*
 * Handles each stage of the watermark flow on the activity, chosen by kind. Kind 0 shows a spinner
 * and starts the watermark job on an IO thread, sending its output path to a kind 1 consumer. Kind
 * 1 closes the spinner and either passes the path on through an interstitial or shows a toast when
 * the path is null. Other kinds hide the progress bar and load a preview thumbnail.
 */
package app.pdf.callbacks;

import android.support.v4.media.session.LoadingDialogHelper;
import android.view.View;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity;

import app.ads.InterstitialManager;
import app.alltools.CallbackDispatcher;
import app.callback.ValueListener;
import app.databinding.ActivityAddWatermarkBinding;
import app.dispatch2.MiscUtils;
import app.editor.ThumbnailLoaderKt;
import filebrowser.FileSpec;
import loading.ProgressStyle;
import app.pdf.PdfHolder;
import app.pdf.PdfTask;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import app.state.TaggedHandler;
import watermark.WatermarkSettings;

public final class WatermarkResultConsumer implements ValueListener {
    public final int kind;
    public final AddWatermarkActivity activity;

    public WatermarkResultConsumer(AddWatermarkActivity addWatermarkActivity, int kind) {
        this.kind = kind;
        this.activity = addWatermarkActivity;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        AddWatermarkActivity addWatermarkActivity = this.activity;
        // The cast runs before the switch, so every kind needs a String or null argument.
        String str = (String) obj;
        switch (kind) {
            case 0: {
                LoadingDialogHelper.showLoading(addWatermarkActivity, ProgressStyle.Spinner);
                PdfHolder pdfHolder = addWatermarkActivity.loadingDialog;
                FileSpec fileSpec = addWatermarkActivity.fileSpec;
                WatermarkSettings watermarkSettings = addWatermarkActivity.watermarkConfig;
                WatermarkResultConsumer watermarkResultConsumer = new WatermarkResultConsumer(addWatermarkActivity, 1);
                // Throws NullPointerException before any work is scheduled if the holder is null.
                pdfHolder.getClass();
                // PdfTask kind 3 gets the string, the source file and the watermark settings. It
                // runs on the IO scheduler, reports on the main thread and is tagged
                // processWatermark.
                Single task = Single.fromCallable(new PdfTask(3, str, fileSpec, watermarkSettings)).subscribeOn(Schedulers.io());
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                Single observedTask = task.observeOn(mainScheduler);
                observedTask.subscribe(new TaggedHandler(pdfHolder, watermarkResultConsumer, "processWatermark"));
                return;
            }
            case 1: {
                LoadingDialogHelper.dismissLoading();
                if (str != null) {
                    // The path goes on inside a CallbackDispatcher built with kind 12, which is
                    // handed to the interstitial call.
                    InterstitialManager.showInterstitial(addWatermarkActivity, new CallbackDispatcher(addWatermarkActivity, str, 12));
                    return;
                } else {
                    Toast.makeText(addWatermarkActivity, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            default: {
                ((ActivityAddWatermarkBinding) addWatermarkActivity.binding).progressBar.setVisibility(View.GONE);
                // A null preview falls back to the source file path, and the thumbnail is loaded
                // at 180 dp converted to pixels.
                if (str == null) {
                    str = addWatermarkActivity.fileSpec.path;
                }
                ThumbnailLoaderKt.loadPathInto(addWatermarkActivity, str, ((ActivityAddWatermarkBinding) addWatermarkActivity.binding).ivPreview, MiscUtils.dpToPixels(180.0f));
                return;
            }
        }
    }
}
