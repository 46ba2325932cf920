package app.pdf.callbacks;

import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity;

import app.databinding.ActivityAddWatermarkBinding;
import app.dispatch.DispatchingCallable;
import filebrowser.FileSpec;
import app.mainthread.MainSchedulers;
import app.pdf.PdfHolder;
import app.schedulers.WorkerSchedulers;
import app.scheduling.TaskScheduler;
import app.single.CallableSingle;
import app.single.ScheduledSingle;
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
                int defaultValue = AddWatermarkActivity.defaultValue;
                ((ActivityAddWatermarkBinding) addWatermarkActivity.binding).progressBar.setVisibility(0);
                PdfHolder pdfHolder = addWatermarkActivity.loadingDialog;
                FileSpec fileSpec = addWatermarkActivity.fileSpec;
                WatermarkSettings watermarkSettings = addWatermarkActivity.watermarkConfig;
                WatermarkResultConsumer watermarkResultConsumer = new WatermarkResultConsumer(addWatermarkActivity, 2);
                pdfHolder.getClass();
                ScheduledSingle task = new CallableSingle(new DispatchingCallable(fileSpec, watermarkSettings, 5), 2).subscribeOn(WorkerSchedulers.BACKGROUND);
                TaskScheduler mainScheduler = MainSchedulers.main();
                ScheduledSingle observedTask = new ScheduledSingle(task, mainScheduler, 0);
                observedTask.subscribe(new TaggedHandler(pdfHolder, watermarkResultConsumer, "processWatermarkPreview"));
                return;
            }
        }
    }
}
