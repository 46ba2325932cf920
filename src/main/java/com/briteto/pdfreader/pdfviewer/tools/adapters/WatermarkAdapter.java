/*
 * Lists watermark images by path, each with a thumbnail and a remove button, and marks the one
 * selected path. Tapping a thumbnail calls setSelectedPath, which repaints every bound holder and
 * then notifies the select listener. Tapping remove only hands the path to the remove listener,
 * leaving any list change to the caller. Bound holders are kept from bind until recycle so
 * selection can be repainted without rebinding.
 */
package com.briteto.pdfreader.pdfviewer.tools.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.databinding.ItemToolsWatermarkBinding;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class WatermarkAdapter extends BaseQuickAdapter<String, WatermarkAdapter.WatermarkViewHolder> {
    private Consumer<String> onRemoveWatermarkListener;
    private Consumer<String> onSelectWatermarkListener;
    /**
     * Null means nothing is selected. Comparisons use Objects.equals, so null is handled.
     */
    private String selectedPath;

    private final Set<RecyclerView.ViewHolder> boundViewHolder = new HashSet<>();

    public void setOnRemoveWatermarkListener(Consumer<String> onRemoveWatermarkListener) {
        this.onRemoveWatermarkListener = onRemoveWatermarkListener;
    }

    public void setOnSelectWatermarkListener(Consumer<String> onSelectWatermarkListener) {
        this.onSelectWatermarkListener = onSelectWatermarkListener;
    }

    public String getSelectedPath() {
        return selectedPath;
    }

    public void setSelectedPath(String selectedPath) {
        // Setting the same path again does nothing, so the listener fires only on a real change.
        // Tapping the selected thumbnail does not deselect it.
        if (Objects.equals(selectedPath, this.selectedPath)) {
            return;
        }

        this.selectedPath = selectedPath;

        // Each bound row looks up its item at its current position and is marked only if that item
        // equals the new path.
        for (RecyclerView.ViewHolder viewHolder : boundViewHolder) {
            ((WatermarkViewHolder) viewHolder).setSelected(Objects.equals(getItem(viewHolder.getBindingAdapterPosition()), this.selectedPath));
        }

        // The listener gets the new value, which is null when the selection is cleared.
        if (this.onSelectWatermarkListener != null) {
            this.onSelectWatermarkListener.accept(selectedPath);
        }
    }

    @Override
    protected WatermarkViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new WatermarkViewHolder(ItemToolsWatermarkBinding.inflate(inflater, parent, false));
    }

    @Override
    protected void onBindViewHolder(WatermarkViewHolder holder, int position, String path) {
        if (path == null) {
            return;
        }

        Glide.with(holder.itemView).load(path).into(holder.getBinding().ivThumb);
        holder.setSelected(Objects.equals(path, selectedPath));

        // Forwards the path captured at bind time. The adapter itself removes nothing.
        ViewUtils.singleClick(holder.getBinding().ivLogoRemove, v -> {
            if (onRemoveWatermarkListener != null) {
                onRemoveWatermarkListener.accept(path);
            }
        });

        ViewUtils.singleClick(holder.getBinding().ivThumb, v -> {
            setSelectedPath(path);
        });

        // Holders leave this set in onViewRecycled. A holder marked not recyclable is never added.
        if (holder.isRecyclable()) {
            boundViewHolder.add(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        boundViewHolder.remove(holder);
    }

    public static class WatermarkViewHolder extends DataBindingHolder<ItemToolsWatermarkBinding> {
        public WatermarkViewHolder(ItemToolsWatermarkBinding binding) {
            super(binding);
        }

        public void setSelected(boolean selected) {
            getBinding().ivThumb.setSelected(selected);
        }
    }
}
