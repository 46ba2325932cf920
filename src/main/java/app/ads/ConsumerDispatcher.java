/*
 * One Consumer whose mode picks the action to apply to the argument, which it casts to the type
 * that mode expects, so a mismatched argument fails with ClassCastException. Modes rethrow
 * throwables, quietly close channels or streams, poll a file observer, run a failable runnable,
 * log a cloud file name, switch the scanner activity between its loading and content views,
 * collapse an image holder, refresh media selection, expand a bottom sheet, send a null crop
 * result, run a runnable or clear a pending flag. The second constructor fixes the mode at 11.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.alltools.ScanResultHandler;
import app.fragments.Refresher;
import app.gallery.MediaGridAdapter;
import app.gallery.MediaViewHolder;
import app.pdf.home.CropResultHandler;
import app.pdf.ImageViewHolder;

import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile;
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity;
import com.ixronia.mediapicker.fragment.BaseTabFragment;
import com.facebook.internal.DispatcherOwner;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import io.reactivex.rxjava3.exceptions.Exceptions;

import java.io.Closeable;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Iterator;
import java.util.function.Consumer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableRunnable;

public final class ConsumerDispatcher implements Consumer {
    /**
     * Values 0 to 17 have their own cases; any other value, negative included, falls to the
     * default branch.
     */
    public final int mode;

    public ConsumerDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // Exceptions.propagate rethrows a RuntimeException or Error as is and wraps a
                // checked throwable in a RuntimeException, so this case always throws.
                throw Exceptions.propagate((Throwable) obj);
            case 1:
                throw Exceptions.propagate((Throwable) obj);
            case 2:
                // closeQuietly swallows the IOException from closing, and a null argument is
                // ignored.
                IOUtils.closeQuietly((FileChannel) obj);
                break;
            case 3:
                IOUtils.closeQuietly((Closeable) obj);
                break;
            case 4:
                ((FileAlterationObserver) obj).checkAndNotify();
                break;
            case 5:
                // Failable.run rethrows any checked exception from the runnable as an unchecked
                // one.
                Failable.run((FailableRunnable) obj);
                break;
            case 6:
                Log.e("hehsdhsad", "accept: " + ((CloudFile) obj).name);
                break;
            case 7:
                ScannerActivity scannerActivity = ((ScanResultHandler) obj).activity;
                // This mode also clears the activity's loading flag,
                // which mode 9 does not.
                scannerActivity.getBinding().loadingView.setVisibility(View.GONE);
                scannerActivity.getBinding().contentView.setVisibility(View.VISIBLE);
                scannerActivity.setLoading(false);
                break;
            case 8:
                ((ScanResultHandler) obj).getClass();
                break;
            case 9:
                ScannerActivity scannerActivity2 = ((ScanResultHandler) obj).activity;
                scannerActivity2.getBinding().loadingView.setVisibility(View.GONE);
                scannerActivity2.getBinding().contentView.setVisibility(View.VISIBLE);
                break;
            case 10:
                ScannerActivity scannerActivity3 = ((ScanResultHandler) obj).activity;
                // The reverse of mode 9: the loading view is shown and the content hidden.
                scannerActivity3.getBinding().loadingView.setVisibility(View.VISIBLE);
                scannerActivity3.getBinding().contentView.setVisibility(View.GONE);
                break;
            case 11:
                // Collapse the item view to zero size
                ImageViewHolder imageViewHolder = (ImageViewHolder) obj;
                ViewGroup.LayoutParams layoutParams = imageViewHolder.itemView.getLayoutParams();
                // requestLayout is only called when the size actually changes; a holder already at
                // 0 by 0 triggers no new layout pass.
                if (layoutParams.width != 0 || layoutParams.height != 0) {
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                    imageViewHolder.itemView.requestLayout();
                    break;
                }
                break;
            case 12:
                BaseTabFragment baseFragment = (BaseTabFragment) obj;
                // A fragment that is detached or whose binding has been cleared is skipped, since
                // the recycler view cannot be reached.
                if (baseFragment.getContext() != null && baseFragment.binding != null) {
                    RecyclerView.Adapter adapter = baseFragment.binding.recyclerView.getAdapter();
                    if (adapter instanceof MediaGridAdapter) {
                        MediaGridAdapter mediaAdapter2 = (MediaGridAdapter) adapter;
                        Iterator it = mediaAdapter2.boundHolders.iterator();
                        while (it.hasNext()) {
                            MediaViewHolder mediaViewHolder = (MediaViewHolder) it.next();
                            // Rather than notifying the adapter, each holder it currently tracks
                            // is told the adapter's selection mode and whether its own position is
                            // selectable.
                            mediaViewHolder.updateSelection(mediaAdapter2.selectionMode, mediaAdapter2.isSelectable(mediaViewHolder.getAdapterPosition()));
                        }
                        break;
                    }
                }
                break;
            case 13:
                ((Refresher) obj).refresh();
                break;
            case 14:
                ((BottomSheetBehavior) obj).setState(3);
                break;
            case 15:
                ((CropResultHandler) obj).onResult(null);
                break;
            case 16:
                ((CropResultHandler) obj).onResult(null);
                break;
            case 17:
                ((Runnable) obj).run();
                break;
            default:
                ((androidx.recyclerview.widget.PendingListUpdate) obj).pending = false;
                break;
        }
    }

    /**
     * The owner argument is not kept; only the fixed mode is set.
     */
    public ConsumerDispatcher(DispatcherOwner owner) {
        this.mode = 11;
    }
}
