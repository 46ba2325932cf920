/*
 * Media picker grid adapter. The constructor builds a fixed media list from the given groups.
 * onBindViewHolder wires each cell's load tasks, badge and listeners, and records recyclable
 * holders in boundHolders; selectRange and invalidateSelect walk that set to refresh badges
 * without a rebind. Selection edits go straight into the selection manager's MediaSelection list
 * and are followed by its notifications. Detaching a cell posts its recycle task 250 ms later, and
 * re-attaching in time cancels it.
 */
package app.gallery;

import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.databinding.ItemMediaBinding;

import com.ixronia.mediapicker.model.Media;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.compress.archivers.sevenz.MediaNewestFirstKey;

import app.picker.ItemListener;
import media.MediaBinder;
import app.picker.Selector;
import app.selection.MediaSelection;
import app.util.StreamFunction;

public final class MediaGridAdapter extends RecyclerView.Adapter {

    public final boolean selectionMode;

    public final List items;

    public final ItemListener clickListener;
    public final ItemListener selectionManager;

    public final Selector selectable;

    public dragselect.DragSelectTouchListener emptyStateHelper;

    /**
     * While it stays at -1 it is below any valid end, so selectRange gathers ranges from start
     * upward.
     */
    public int anchorPosition = -1;

    // Holders currently bound, refreshed when the selection changes.
    public final HashSet boundHolders = new HashSet();

    /**
     * Set on attach and cleared on detach; it is used only for haptic feedback, so each use checks
     * for null.
     */
    public RecyclerView recyclerView;

    /**
     * The sort is ascending by the long key from MediaNewestFirstKey, and collect keeps that order
     * although the stream is parallel.
     */
    public MediaGridAdapter(
            boolean selectionMode, List list, ItemListener clickListener, ItemListener selectionManager,
            Selector selectable) {

        this.selectionMode = selectionMode;

        // Flattens the given groups into one filtered and sorted media list.
        items = (List) list.parallelStream()
                .map(new StreamFunction(2))
                .flatMap(new StreamFunction(3))
                .filter(new org.apache.poi.xddf.usermodel.text.KindPredicate(8))
                .sorted(Comparator.comparingLong(new MediaNewestFirstKey(5)))
                .collect(Collectors.toList());

        this.clickListener = clickListener;
        this.selectionManager = selectionManager;
        this.selectable = selectable;
    }

    /**
     * Any position below 0 or at or past the size, such as RecyclerView's -1 for an unplaced
     * holder, yields null instead of throwing.
     */
    public final Media getMediaAt(int pos) {

        if(pos >= 0 && pos < items.size()) {

            return (Media) items.get(pos);
        }

        return null;
    }

    public final boolean isSelectable(int pos) {
        return selectable.apply(getMediaAt(pos));
    }

    /**
     * Adds or removes the media at start..end, both inclusive, then notifies the manager and
     * refreshes bound holders inside that range; it does nothing when selectionManager is null.
     * Haptic feedback plays on any change, or without a change when performHapticFeedback is true.
     */
    public final void selectRange(final int start, final int end, boolean add, boolean performHapticFeedback) {

        final ItemListener selectionManager = this.selectionManager;

        if(selectionManager != null) {

            final ArrayList selected = new ArrayList();

            // Collect the range from the end downwards when the anchor lies past it.
            if(anchorPosition > end) {

                // i runs from end down to start; with start 3, end 6 and anchor 9 the order is 6,
                // 5, 4, 3.
                for(int i = end; i > (start - 1); i--) {

                    Media media = getMediaAt(i);

                    selected.add(media);
                }
            }
            else {

                for(int i = start; i <= end; i++) {

                    Media media = getMediaAt(i);

                    selected.add(media);
                }
            }

            boolean selectionChanged = false;

            if(add) {

                MediaSelection selection = selectionManager.selection;

                // Order matters near the limit: with maxCount 5, four media selected and three new
                // media gathered, only the first gathered is added, which is the one at end on a
                // descending walk.
                for(int i = 0; i < selected.size(); i++) {

                    Media media = (Media) selected.get(i);

                    // The same list is read on each pass, so the size check counts media added
                    // earlier in this loop; nulls and duplicates add nothing.
                    ArrayList current = (ArrayList) selection.selected;

                    // Only new, non-null media is added while below the selection limit.
                    selectionChanged |= media != null && !current.contains(media)
                            && current.size() < selection.getConfig().maxCount ? current.add(media) : false;
                }
            }
            else {

                MediaSelection selection = selectionManager.selection;

                for(int i = 0; i < selected.size(); i++) {

                    Media media = (Media) selected.get(i);

                    // remove returns true only for media actually present, so unselected media
                    // leaves selectionChanged false.
                    selectionChanged |= ((ArrayList) selection.selected).remove(media);
                }
            }

            // Both calls go out even when nothing changed.
            selectionManager.notifySelectionChanged();
            selectionManager.updateSelectionViews();

            if(selectionChanged) {

                // Holders outside start..end are skipped, including any at position -1.
                for(MediaViewHolder holder : (HashSet<MediaViewHolder>) boundHolders) {

                    int pos = holder.getAdapterPosition();

                    if(pos < start || pos > end)
                        continue;

                    holder.updateSelection(selectionMode, isSelectable(pos));
                }

                // Flag 1 is HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING, so the view's own
                // haptic setting does not silence it.
                if(recyclerView != null)
                    recyclerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 1);
            }
            else if(performHapticFeedback) {

                if(recyclerView != null)
                    recyclerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 1);
            }
        }
    }

    /**
     * Refreshes the selection badge of every bound holder, as selectRange does, without a rebind:
     * the picker calls it after its selection changed elsewhere.
     */
    public final void invalidateSelect() {
        // Unlike selectRange, position is not checked, and no notification or haptic feedback
        // follows.
        for (MediaViewHolder holder : (HashSet<MediaViewHolder>) boundHolders) {
            holder.updateSelection(selectionMode, isSelectable(holder.getAdapterPosition()));
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        MediaViewHolder mediaHolder = (MediaViewHolder) holder;

        Media media = (Media) items.get(pos);

        // A null entry leaves the cell untouched and out of boundHolders.
        if(media != null) {

            final boolean selectable = isSelectable(pos);

            ItemMediaBinding binding = (ItemMediaBinding) mediaHolder.binding;

            AppCompatTextView tvDuration = binding.tvDuration;
            View ivScale = binding.ivScale;
            View ivSelected = binding.ivSelected;

            // Tasks go on the three overlay views under the after-load tag, and the views are then
            // hidden; the badge task captures selectable as computed at this bind.
            MediaViewHolder.setTaskAfterLoad(tvDuration, new org.apache.commons.io.input.DeferredTask(mediaHolder, media, 10));

            MediaViewHolder.setTaskAfterLoad(ivSelected, () -> mediaHolder.updateSelection(selectionMode, selectable));

            MediaViewHolder.setTaskAfterLoad(ivScale, new ads.fallback.AdTaskRunner(mediaHolder, 3));

            tvDuration.setVisibility(View.GONE);
            ivSelected.setVisibility(View.GONE);
            ivScale.setVisibility(View.GONE);

            MediaBinder binder = mediaHolder.imageBinder;

            // Stored on the binder so onViewAttachedToWindow can reload it.
            binder.media = media;

            binder.load(media);

            ((ItemMediaBinding) mediaHolder.binding).ivScale.setOnClickListener(
                    new ItemClickListener(this, media, mediaHolder, 0));

            // Listeners are rebuilt on each bind so they hold this bind's media: kind 0 went on
            // the scale icon above, kind 1 goes on the cell here, then a long-click listener
            // follows.
            mediaHolder.itemView.setOnClickListener(
                    new ItemClickListener(this, media, mediaHolder, 1));

            mediaHolder.itemView.setOnLongClickListener(
                    new mu.bruno.lib.imagepicker.adapter.MediaLongClickListener(this, mediaHolder, 1));

            // Only recyclable holders are tracked; onViewRecycled removes them, and the HashSet
            // lists a rebound holder only once.
            if(holder.isRecyclable()) {
                boundHolders.add((MediaViewHolder) holder);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new MediaViewHolder(ItemMediaBinding.inflate(inflater, parent, false));
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        MediaViewHolder mediaHolder = (MediaViewHolder) holder;

        super.onViewAttachedToWindow(mediaHolder);

        MediaBinder binder = mediaHolder.imageBinder;

        ads.fallback.AdTaskRunner task = binder.recycleTask;

        // Cancels the recycle task posted on detach, so a holder back within 250 ms skips it; the
        // stored media is then reloaded.
        ui.DisplayUtils.mainHandler.removeCallbacks(task);

        Media media = binder.media;

        if(media != null) {
            binder.load(media);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

        MediaViewHolder mediaHolder = (MediaViewHolder) holder;

        super.onViewDetachedFromWindow(mediaHolder);

        ads.fallback.AdTaskRunner task = mediaHolder.imageBinder.recycleTask;

        // Delayed so that a quick re-attach can still cancel it.
        ui.DisplayUtils.mainHandler.postDelayed(task, 250L);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {

        MediaViewHolder mediaHolder = (MediaViewHolder) holder;

        super.onViewRecycled(mediaHolder);

        HashSet<MediaViewHolder> holders = boundHolders;

        holders.remove(mediaHolder);
    }
}
