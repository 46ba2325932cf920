package consumer;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Consumer;
import viewmodel.MainViewModel;

/**
 * Kind 24: receives MainActivityV2's scan result on the main thread, posts it to the shared
 * model's file list (its tabs observe that) and ends the load and the loading views.
 */
public final class ActivityConsumer implements Consumer<ArrayList<File>> {
    public final MainActivityV2 activity;
    public final int kind;

    public ActivityConsumer(MainActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void accept(ArrayList<File> files) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.model.files.setValue(files);
        ((MainViewModel) activity.viewModel).loading.setValue(false);
        activity.hideLoading();
    }
}
