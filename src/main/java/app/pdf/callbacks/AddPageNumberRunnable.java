/*
 * Runnable whose action on the add-page-number activity is chosen by kind. Kind 0 sets the page
 * number input to 1 and kind 1 finishes the activity. Other kinds start a preview render: the
 * progress bar is shown and DispatchingCallable kind 6 runs on an IO thread. Its result is
 * delivered on the main thread to a kind 3 result consumer, which hides the bar and loads the
 * thumbnail.
 */
package app.pdf.callbacks;

import android.view.View;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity;

import app.databinding.AddPageNumberBinding;
import app.dispatch.DispatchingCallable;
import app.pagenumber.PageNumberState;
import app.pdf.PdfHolder;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import app.state.TaggedHandler;

import filebrowser.FileSpec;

public final class AddPageNumberRunnable implements Runnable {
    public final int kind;
    public final AddPageNumberActivity activity;

    public AddPageNumberRunnable(AddPageNumberActivity addPageNumberActivity, int kind) {
        this.kind = kind;
        this.activity = addPageNumberActivity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AddPageNumberActivity addPageNumberActivity = this.activity;
        switch (kind) {
            case 0: {
                ((AddPageNumberBinding) addPageNumberActivity.binding).pageNumberInput.setText("1");
                return;
            }
            case 1:
                addPageNumberActivity.finish();
                return;
            default: {
                ((AddPageNumberBinding) addPageNumberActivity.binding).progressBar.setVisibility(View.VISIBLE);
                // The progress bar shown above stays visible until the kind 3 consumer hides it,
                // which it does even when the result is null.
                PdfHolder pdfHolder = addPageNumberActivity.loadingDialog;
                FileSpec fileSpec = addPageNumberActivity.fileSpec;
                PageNumberState pageNumberState = addPageNumberActivity.pageNumberConfig;
                AddPageNumberResultConsumer addPageNumberResultConsumer = new AddPageNumberResultConsumer(addPageNumberActivity, 3);
                // Throws NullPointerException before the job is scheduled if the holder is null.
                pdfHolder.getClass();
                // The callable gets the source file and the current page-number state; subscribeOn
                // keeps it off the main thread.
                Single task = Single.fromCallable(new DispatchingCallable(fileSpec, pageNumberState, 6)).subscribeOn(Schedulers.io());
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                Single observedTask = task.observeOn(mainScheduler);
                observedTask.subscribe(new TaggedHandler(pdfHolder, addPageNumberResultConsumer, "processPageNumberPreview"));
                return;
            }
        }
    }
}
