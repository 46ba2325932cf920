/*
 * Lists font names as buttons and tracks one selected position. onBindViewHolder sets each
 * button's text and selected state and registers the holder; setSelectedItem then flips the
 * selected flag on the registered holders in place and notifies the optional listener.
 * onViewRecycled removes holders, so only bound rows are updated.
 */
package com.briteto.pdfreader.pdfviewer.tools.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import app.databinding.ItemToolsFontBinding;

import java.util.HashSet;
import java.util.Set;

public class FontAdapter extends BaseQuickAdapter<String, FontAdapter.FontViewHolder> {

    /**
     * Defaults to the first font; no callback is sent for this default.
     */
    private int selectedItem = 0;
    private Consumer<Integer> onSelectedItemChanged;
    private final Set<RecyclerView.ViewHolder> boundViewHolder = new HashSet<>();

    public void setOnSelectedItemChanged(Consumer<Integer> onSelectedItemChanged) {
        this.onSelectedItemChanged = onSelectedItemChanged;
    }

    /**
     * Calls with the current position return without touching views or the listener.
     */
    public void setSelectedItem(int position){
        if (selectedItem == position){
            return;
        }
        selectedItem = position;
        // Compares each holder's current adapter position, so with selectedItem 3 only the row now
        // at 3 is marked and the rest are cleared.
        for (RecyclerView.ViewHolder viewHolder : boundViewHolder) {
            if (viewHolder instanceof FontViewHolder){
                ((FontViewHolder)viewHolder).setSelected(((FontViewHolder)viewHolder).getBindingAdapterPosition() == selectedItem);
            }
        }
        if (onSelectedItemChanged != null) {
            onSelectedItemChanged.accept(selectedItem);
        }
    }

    @Override
    protected FontViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new FontViewHolder(ItemToolsFontBinding.inflate(inflater));
    }

    @Override
    protected void onBindViewHolder(FontViewHolder fontViewHolder, int position, String name) {
        // A null name is neither bound nor registered for selection updates.
        if (name == null){
            return;
        }
        fontViewHolder.setSelected(position == selectedItem);
        fontViewHolder.getBinding().actionButton.setText(name);
        // Position is read when the button is tapped, not when it was bound, so moved rows still
        // select the right font.
        fontViewHolder.getBinding().actionButton.setOnClickListener(v -> setSelectedItem(fontViewHolder.getBindingAdapterPosition()));
        if (fontViewHolder.isRecyclable()){
            boundViewHolder.add(fontViewHolder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        boundViewHolder.remove(holder);
    }

    public static class FontViewHolder extends DataBindingHolder<ItemToolsFontBinding>{

        public FontViewHolder(ItemToolsFontBinding itemToolsFontBinding) {
            super(itemToolsFontBinding);
        }

        public void setSelected(boolean isSelected){
            getBinding().actionButton.setSelected(isSelected);
        }
    }
}
