/*
 * Shows FileSpec items as document rows with a name, a date, a size and a type icon, plus a
 * selection icon that is visible whenever selectionMode is non-zero. Selection lives in
 * selectedKeys, keyed by each item's path, so onBindViewHolder and updateSelectionViews read the
 * same map to mark rows. Recyclable bound holders are tracked in boundHolders so selection icons
 * can be refreshed without a rebind, and onViewRecycled drops them again. submitList empties the
 * selection and reports the new count, zero, before handing the list on.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.FileListUtils;
import androidx.recyclerview.widget.RecyclerView;

import documents.DocumentUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.databinding.CommonFileItemBinding;
import app.databinding.ItemToolsDocumentPickBinding;
import app.filelist.SharedState;
import app.home.ClickHandler;
import app.ui.callbacks.ActionConsumer;

import filebrowser.FileSpec;


import com.chad.library.adapter4.BaseQuickAdapter;

/**
 * This adapter is responsible for showing extended information about the files.
 */
public final class FileAdapter extends BaseQuickAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Zero means multi-select is off and the selection icons are hidden; any other value shows
     * them.
     */
    public int selectionMode;
    /**
     * Keys are file paths and only key presence is read here, so the stored values are never
     * consulted.
     */
    public final HashMap selectedKeys;
    /**
     * A hash set, so rebinding the same holder adds it only once.
     */
    public final HashSet<RecyclerView.ViewHolder> boundHolders;

    /**
     * May be null, in which case submitList skips the count report.
     */
    public ActionConsumer selectionCallback;

    public FileAdapter() {
        super();
        selectionMode = 0;
        selectedKeys = new HashMap<>();
        boundHolders = new HashSet<>();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable Object item) {
        FileItemHolder documentHolder = (FileItemHolder) holder;
        FileSpec model = (FileSpec) item;
        // A null item leaves the row's old content in place and keeps the holder out of
        // boundHolders.
        if (model != null) {
            String fileKey = model.path;

            // Check selection mode and set view
            ItemToolsDocumentPickBinding binding = (ItemToolsDocumentPickBinding) documentHolder.binding;
            boolean isMultiSelectEnabled = this.selectionMode != 0;
            binding.iconView.setVisibility(isMultiSelectEnabled ? View.VISIBLE : View.GONE);

            // Check selection state
            boolean isSelected = selectedKeys.containsKey(fileKey);
            // Selection is matched by path, so two rows with the same path always show the same
            // state.
            binding.iconView.setSelected(isSelected);

            // Update common view
            CommonFileItemBinding commonItemView = ((ItemToolsDocumentPickBinding) documentHolder.binding).includedItem;
            commonItemView.tvName.setText(model.name);
            commonItemView.tvDate.setText(model.formatDate(documentHolder.itemView.getContext()));
            TextView sizeView = commonItemView.tvSize;
            boolean bytesFlag = SharedState.sortedFlag;
            sizeView.setText(FileListUtils.formatSize(model.size));
            // Each bind attaches a fresh ClickHandler holding this adapter and the model, then
            // records the holder only if it is recyclable, which is what lets updateSelectionViews
            // reach it later.
            commonItemView.ivFileType.setImageDrawable(DocumentUtils.getFileIcon(fileKey));

            // Set click listener
            documentHolder.itemView.setOnClickListener(new ClickHandler(this, model, 8));

            // Add to viewHolders list
            if (documentHolder.isRecyclable()) boundHolders.add(documentHolder);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent with attachToParent false, so layout params come from the
        // RecyclerView while the RecyclerView still attaches the row itself.
        ItemToolsDocumentPickBinding binding = ItemToolsDocumentPickBinding.inflate(inflater, viewGroup, false);
        return new FileItemHolder(binding, 0);
    }

    /**
     * Re-applies the same visibility and selection rules as onBindViewHolder, but only to tracked
     * holders, so callers can change selectionMode or selectedKeys and then call this instead of a
     * full rebind.
     */
    public final void updateSelectionViews() {
        for (RecyclerView.ViewHolder holder : boundHolders) {
            if (holder instanceof FileItemHolder) {
                FileItemHolder documentHolder = (FileItemHolder) holder;
                boolean isMultiSelectEnabled = this.selectionMode != 0;
                // getOrNull gives null for an out-of-range position such as NO_POSITION (-1), so
                // such a row shows as unselected instead of throwing.
                FileSpec fileModel = (FileSpec) kotlin.collections.CollectionsKt.getOrNull(getItems(), documentHolder.getBindingAdapterPosition());
                boolean isSelected = fileModel != null && selectedKeys.containsKey(fileModel.path);

                ItemToolsDocumentPickBinding binding = (ItemToolsDocumentPickBinding) documentHolder.binding;
                binding.iconView.setVisibility(isMultiSelectEnabled ? View.VISIBLE : View.GONE);
                binding.iconView.setSelected(isSelected);
            }
        }
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Keeps boundHolders limited to holders that are still showing an item.
        boundHolders.remove(holder);
    }

    @Override
    public final void submitList(List newList) {
        // Cleared first so paths from the old list cannot mark rows of the new one; the callback
        // then receives 0.
        selectedKeys.clear();
        if (selectionCallback != null) selectionCallback.accept(selectedKeys.size());
        super.submitList(newList);
    }
}
