package app.pdf.callbacks;

import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity;

import app.databinding.AddPageNumberBinding;
import app.dispatch.DispatchingCallable;
import app.mainthread.MainSchedulers;
import app.pagenumber.PageNumberState;
import app.pdf.PdfHolder;
import app.schedulers.WorkerSchedulers;
import app.scheduling.TaskScheduler;
import app.single.CallableSingle;
import app.single.ScheduledSingle;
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
                int defaultValue = AddPageNumberActivity.defaultValue;
                ((AddPageNumberBinding) addPageNumberActivity.binding).pageNumberInput.setText("1");
                return;
            }
            case 1:
                addPageNumberActivity.finish();
                return;
            default: {
                int defaultValue = AddPageNumberActivity.defaultValue;
                ((AddPageNumberBinding) addPageNumberActivity.binding).progressBar.setVisibility(0);
                PdfHolder pdfHolder = addPageNumberActivity.loadingDialog;
                FileSpec fileSpec = addPageNumberActivity.fileSpec;
                PageNumberState pageNumberState = addPageNumberActivity.pageNumberConfig;
                AddPageNumberResultConsumer addPageNumberResultConsumer = new AddPageNumberResultConsumer(addPageNumberActivity, 3);
                pdfHolder.getClass();
                ScheduledSingle task = new CallableSingle(new DispatchingCallable(fileSpec, pageNumberState, 6), 2).subscribeOn(WorkerSchedulers.BACKGROUND);
                TaskScheduler mainScheduler = MainSchedulers.main();
                ScheduledSingle observedTask = new ScheduledSingle(task, mainScheduler, 0);
                observedTask.subscribe(new TaggedHandler(pdfHolder, addPageNumberResultConsumer, "processPageNumberPreview"));
                return;
            }
        }
    }
}
