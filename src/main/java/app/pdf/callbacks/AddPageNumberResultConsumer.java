/*
 * Handles each stage of the page-number flow on the activity, selected by kind. Kind 0 takes a
 * string, shows a spinner and starts the page-number job, whose result goes to a kind 2 consumer.
 * Kind 1 redraws the position arrows and labels from the current state. Kind 2 closes the spinner
 * and passes a non-null output path on through an interstitial, or shows a toast. Other kinds hide
 * the progress bar and show a preview thumbnail.
 */
package app.pdf.callbacks;

import android.support.v4.media.session.LoadingDialogHelper;
import android.view.View;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity;

import app.ads.InterstitialManager;
import app.alltools.CallbackDispatcher;
import app.callback.ValueListener;
import app.databinding.AddPageNumberBinding;
import app.dispatch2.MiscUtils;
import app.editor.ThumbnailLoaderKt;
import filebrowser.FileSpec;
import loading.ProgressStyle;
import app.pagenumber.PageNumberState;
import app.pdf.PdfHolder;
import app.pdf.PdfTask;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import app.state.TaggedHandler;

public final class AddPageNumberResultConsumer implements ValueListener {
    public final int kind;
    public final AddPageNumberActivity activity;

    public AddPageNumberResultConsumer(AddPageNumberActivity addPageNumberActivity, int kind) {
        this.kind = kind;
        this.activity = addPageNumberActivity;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        AddPageNumberActivity addPageNumberActivity = this.activity;
        switch (kind) {
            case 0: {
                // The string is passed to PdfTask kind 1 together with the activity's source file
                // and page-number state.
                String str = (String) obj;
                LoadingDialogHelper.showLoading(addPageNumberActivity, ProgressStyle.Spinner);
                PdfHolder pdfHolder = addPageNumberActivity.loadingDialog;
                FileSpec fileSpec = addPageNumberActivity.fileSpec;
                PageNumberState pageNumberState = addPageNumberActivity.pageNumberConfig;
                AddPageNumberResultConsumer addPageNumberResultConsumer = new AddPageNumberResultConsumer(addPageNumberActivity, 2);
                // Throws NullPointerException before any work is scheduled if the holder is null.
                pdfHolder.getClass();
                // The job runs on the IO scheduler and its result is observed on the main thread,
                // so the kind 2 consumer can touch views. It subscribes through TaggedHandler with
                // the processPageNumber tag.
                Single task = Single.fromCallable(new PdfTask(1, str, fileSpec, pageNumberState)).subscribeOn(Schedulers.io());
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                Single observedTask = task.observeOn(mainScheduler);
                observedTask.subscribe(new TaggedHandler(pdfHolder, addPageNumberResultConsumer, "processPageNumber"));
                return;
            }
            case 1: {
                // Only this kind takes a Boolean; every other kind casts its argument to String.
                Boolean bool = (Boolean) obj;
                PageNumberState pageNumberState2 = addPageNumberActivity.pageNumberConfig;
                // Vertical: 1 = top, 3 = bottom; horizontal: 0 = left, 4 = center, 2 = right.
                int vertical = pageNumberState2.verticalPosition;
                // Each arrow is disabled when the position already sits at that edge: horizontal 0
                // disables the third button and vertical 1 disables the fifth. Any vertical other
                // than 1 is labelled bottom, and any horizontal other than 0 or 4 is labelled
                // right.
                int horizontal = pageNumberState2.horizontalPosition;
                ((AddPageNumberBinding) addPageNumberActivity.binding).thirdButton.setEnabled(!(horizontal == 0));
                ((AddPageNumberBinding) addPageNumberActivity.binding).fifthButton.setEnabled(!(vertical == 1));
                ((AddPageNumberBinding) addPageNumberActivity.binding).fourthButton.setEnabled(!(horizontal == 2));
                ((AddPageNumberBinding) addPageNumberActivity.binding).secondButton.setEnabled(!(vertical == 3));
                ((AddPageNumberBinding) addPageNumberActivity.binding).subtitleText.setText(vertical == 1 ? R.string.f_add_page_number__txt_top : R.string.f_add_page_number__txt_bottom);
                ((AddPageNumberBinding) addPageNumberActivity.binding).titleText.setText(horizontal == 0 ? R.string.f_add_page_number__txt_left : horizontal == 4 ? R.string.f_add_page_number__txt_center : R.string.f_add_page_number__txt_right);
                // TRUE also requests a new preview through showProgress; FALSE only refreshes the
                // controls.
                if (bool.booleanValue()) {
                    addPageNumberActivity.showProgress();
                    return;
                }
                return;
            }
            case 2: {
                String outputPath = (String) obj;
                // The spinner closes before the branch, so it goes away on both success and
                // failure. A null path is the failure case.
                LoadingDialogHelper.dismissLoading();
                if (outputPath != null) {
                    // The path goes on inside a CallbackDispatcher built with kind 11, which is
                    // handed to the interstitial call.
                    InterstitialManager.showInterstitial(addPageNumberActivity, new CallbackDispatcher(addPageNumberActivity, outputPath, 11));
                    return;
                } else {
                    Toast.makeText(addPageNumberActivity, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            default: {
                String path = (String) obj;
                ((AddPageNumberBinding) addPageNumberActivity.binding).progressBar.setVisibility(View.GONE);
                // A null preview falls back to the source file path, so the unmodified document is
                // shown. The image is loaded at 180 dp converted to pixels.
                if (path == null) {
                    path = addPageNumberActivity.fileSpec.path;
                }
                ThumbnailLoaderKt.loadPathInto(addPageNumberActivity, path, ((AddPageNumberBinding) addPageNumberActivity.binding).thumbnailImage, MiscUtils.dpToPixels(180.0f));
                return;
            }
        }
    }
}
