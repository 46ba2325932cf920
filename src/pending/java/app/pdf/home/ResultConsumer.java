package app.pdf.home;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import app.adapter.ThumbnailAdapter2;
import app.databinding.WatermarkBasicBinding;
import app.dispatch.DispatchingCallable;
import app.state.TaggedHandler;
import asyncapi.AsyncSource;
import asyncapi.TaskScheduler;
import asynctasks.ScheduledTaskSource;
import asynctasks.TaskSource;
import bitmaptasks.BitmapTask;
import app.callback.Callback2;
import errortasks.ErrorTask;
import listadapter.ItemActionListener;
import listutil.ListUtils;
import mainthread.MainThreadScheduler;
import storage.WatermarkRepository;
import watermark.WatermarkImageSettings;
import workers.WorkerSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * One callback type for the image watermark screen; steps chain: 3 saves and hands the path to 0,
 * 2 loads and hands the bitmap to the default case.
 */
public final class ResultConsumer implements Callback2 {

    public final WatermarkImageFragment host;

    /**
     * 0 - saved image path to add to the list
     * 1 - image path to delete
     * 2 - image path to load
     * 3 - cropped image to save
     * other - loaded image to apply
     */
    public final int selector;

    public ResultConsumer(WatermarkImageFragment host, int selector) {
        this.selector = selector;
        this.host = host;
    }

    @Override
    public final void accept(Object value) {
        switch (this.selector) {
            case 0: {
                String path = (String) value;
                if (path == null) {
                    Toast.makeText(App.instance, R.string.mix_txt_something_went_wrong, 0).show();
                } else {
                    WatermarkImageFragment host = this.host;
                    ThumbnailAdapter2 adapter = host.adapter;
                    if (adapter.items.size() < 0) {
                        throw new IndexOutOfBoundsException("position: 0. size:" + adapter.items.size());
                    }
                    // The empty view takes position 0 while the list is empty
                    if (ItemActionListener.hasEmptyView(adapter)) {
                        adapter.notifyItemRemoved(0);
                    }
                    // Inserted at position 0 after the empty-view removal above, so the notify
                    // calls match the adapter's positions.
                    adapter.getItems().add(0, path);
                    adapter.notifyItemInserted(0);
                    host.adapter.select(path);
                    ((WatermarkBasicBinding) host.binding).imageList.smoothScrollToPosition(0);
                    host.updateViews();
                }
                return;
            }
            case 1: {
                String path = (String) value;
                WatermarkImageFragment host = this.host;
                // The file is deleted only if present; the list entry is removed either way.
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                host.adapter.remove(path);
                // Checked after removal, so if the deleted image was selected and others remain,
                // the first remaining one becomes selected.
                if (Objects.equals(host.adapter.selected, path) && host.adapter.getItemCount() != 0) {
                    ThumbnailAdapter2 adapter = host.adapter;
                    adapter.select((String) ListUtils.getOrNull(0, adapter.items));
                }
                host.updateViews();
                return;
            }
            case 2: {
                String path = (String) value;
                WatermarkImageFragment host = this.host;
                WatermarkRepository repository = host.repository;
                ResultConsumer onLoaded = new ResultConsumer(host, 4);
                // The load runs on a worker thread and the result is delivered on the main thread
                // to selector 4, which applies it.
                DispatchingCallable loadTask = new DispatchingCallable(path, 3);
                ScheduledTaskSource background = new TaskSource(loadTask, 2).runOn(WorkerSchedulers.WORKER);
                TaskScheduler scheduler = MainThreadScheduler.get();
                new ScheduledTaskSource(background, scheduler, 0).subscribe(new TaggedHandler(repository, onLoaded, "getWatermark"));
                return;
            }
            case 3: {
                Bitmap bitmap = (Bitmap) value;
                // A null bitmap is ignored: nothing is saved and the list does not change.
                if (bitmap != null) {
                    WatermarkImageFragment host = this.host;
                    WatermarkRepository repository = host.repository;
                    ResultConsumer onSaved = new ResultConsumer(host, 0);
                    AsyncSource source;
                    // A recycled bitmap is reported as an error through the same chain instead of
                    // being saved.
                    if (bitmap.isRecycled()) {
                        RuntimeException e = new RuntimeException("bitmap is null or recycled");
                        ErrorTask errorTask = new ErrorTask(e, 3);
                        source = new TaskSource(errorTask, 1);
                    } else {
                        BitmapTask saveTask = new BitmapTask(repository, bitmap, 7);
                        source = new TaskSource(saveTask, 2);
                    }
                    // Work runs on a worker thread; the result comes back on the main thread to
                    // selector 0.
                    ScheduledTaskSource background = source.runOn(WorkerSchedulers.WORKER);
                    TaskScheduler scheduler = MainThreadScheduler.get();
                    new ScheduledTaskSource(background, scheduler, 0).subscribe(new TaggedHandler(repository, onSaved, "saveWatermark"));
                }
                return;
            }
            default: {
                Bitmap bitmap = (Bitmap) value;
                WatermarkBaseFragment host = this.host;
                WatermarkImageSettings settings = (WatermarkImageSettings) host.getState();
                // Null clears the watermark image; refreshWatermark runs in every case.
                if (bitmap == null) {
                    settings.image = null;
                } else {
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        settings.image = Image.getInstance(stream.toByteArray());
                    } catch (BadElementException | IOException e) {
                        // the previous image stays when the bitmap cannot be converted
                    }
                }
                host.refreshWatermark();
                return;
            }
        }
    }
}
