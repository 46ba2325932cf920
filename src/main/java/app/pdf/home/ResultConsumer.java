/*
 * One listener type serves five steps of the watermark image list, and the selector picks the
 * step. The steps chain. Selector 3 saves a cropped bitmap on the io scheduler and passes the
 * saved path, on the main thread, to a new consumer with selector 0, which inserts it at the top
 * of the list. Selector 2 loads a stored image the same way and passes the bitmap to selector 4,
 * which falls into the default branch and sets it on the watermark settings. Selector 1 deletes a
 * file and its list entry.
 */
package app.pdf.home;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import app.adapter.PageThumbnailAdapter;
import app.databinding.WatermarkBasicBinding;
import app.dispatch.DispatchingCallable;
import app.state.TaggedHandler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.callback.ValueListener;
import kotlin.collections.CollectionsKt;
import app.pdf.RefHolderImpl;
import watermark.WatermarkImageSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class ResultConsumer implements ValueListener {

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
                // A null path leaves the list unchanged and only shows a toast.
                if (path == null) {
                    Toast.makeText(App.instance, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
                } else {
                    WatermarkImageFragment host = this.host;
                    PageThumbnailAdapter adapter = host.fileAdapter;
                    if (adapter.getItems().size() < 0) {
                        throw new IndexOutOfBoundsException("position: 0. size:" + adapter.getItems().size());
                    }
                    // The empty view takes position 0 while the list is empty
                    if (adapter.displayEmptyView(adapter.getItems())) {
                        adapter.notifyItemRemoved(0);
                    }
                    // The new path goes first, then it is selected and the list scrolls to the top
                    // so it is visible; updateEmptyState runs last, after the item count has
                    // changed.
                    adapter.getItems().add(0, path);
                    adapter.notifyItemInserted(0);
                    host.fileAdapter.setSelected(path);
                    host.binding.fontList.smoothScrollToPosition(0);
                    host.updateEmptyState();
                }
                return;
            }
            case 1: {
                String path = (String) value;
                WatermarkImageFragment host = this.host;
                File file = new File(path);
                // The file is removed from disk before the list entry; a path whose file is
                // already gone is still removed from the adapter.
                if (file.exists()) {
                    file.delete();
                }
                host.fileAdapter.remove(path);
                // When the deleted path is still the selection and items remain, the first item is
                // selected instead.
                if (Objects.equals(host.fileAdapter.selected, path) && host.fileAdapter.getItemCount() != 0) {
                    PageThumbnailAdapter adapter = host.fileAdapter;
                    adapter.setSelected((String) CollectionsKt.getOrNull(adapter.getItems(), 0));
                }
                host.updateEmptyState();
                return;
            }
            case 2: {
                String path = (String) value;
                WatermarkImageFragment host = this.host;
                RefHolderImpl repository = host.eventHub;
                ResultConsumer onLoaded = new ResultConsumer(host, 4);
                DispatchingCallable loadTask = new DispatchingCallable(path, null, 18);
                // The load runs on the io scheduler and its result comes back on the main thread,
                // where the adapter and views may be touched.
                Single background = Single.fromCallable(loadTask).subscribeOn(Schedulers.io());
                Scheduler scheduler = AndroidSchedulers.mainThread();
                // onLoaded, with selector 4, handles the loaded bitmap in the default branch.
                background.observeOn(scheduler).subscribe(new TaggedHandler(repository, onLoaded, "getWatermark"));
                return;
            }
            case 3: {
                Bitmap bitmap = (Bitmap) value;
                // A null bitmap ends the step here, with no save and no callback.
                if (bitmap != null) {
                    WatermarkImageFragment host = this.host;
                    RefHolderImpl repository = host.eventHub;
                    ResultConsumer onSaved = new ResultConsumer(host, 0);
                    Single source;
                    // A recycled bitmap cannot be compressed, so it becomes an error Single and no
                    // save is attempted; the error goes to the same TaggedHandler.
                    if (bitmap.isRecycled()) {
                        RuntimeException e = new RuntimeException("bitmap is null or recycled");
                        Single errorTask = Single.error(e);
                        source = errorTask;
                    } else {
                        DispatchingCallable saveTask = new DispatchingCallable(repository, bitmap, 7);
                        source = Single.fromCallable(saveTask);
                    }
                    Single background = source.subscribeOn(Schedulers.io());
                    Scheduler scheduler = AndroidSchedulers.mainThread();
                    // The saved path goes to onSaved, selector 0, which adds it to the list.
                    background.observeOn(scheduler).subscribe(new TaggedHandler(repository, onSaved, "saveWatermark"));
                }
                return;
            }
            default: {
                Bitmap bitmap = (Bitmap) value;
                WatermarkBaseFragment host = this.host;
                WatermarkImageSettings settings = (WatermarkImageSettings) host.getState();
                // A null bitmap clears the watermark image instead of keeping the old one.
                if (bitmap == null) {
                    settings.image = null;
                } else {
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless and keeps transparency, so the quality value of 100 has
                        // no effect; iText then reads the PNG bytes into an Image.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        settings.image = Image.getInstance(stream.toByteArray());
                    } catch (BadElementException | IOException e) {
                        // the previous image stays when the bitmap cannot be converted
                    }
                }
                // The refresh runs on every path through this branch, including a cleared image or
                // one that could not be converted.
                host.refreshWatermark();
                return;
            }
        }
    }
}
