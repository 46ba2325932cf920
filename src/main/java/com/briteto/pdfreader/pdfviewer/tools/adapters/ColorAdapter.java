/*
 * Shows a list of colour integers as tinted swatches and keeps a single selected position. Tapping
 * a swatch calls setSelectedItem, which sets the selected flag on each currently bound holder
 * directly instead of rebinding, then reports the new position to the optional listener. Holders
 * enter the tracked set in onBindViewHolder and leave it in onViewRecycled.
 */
package com.briteto.pdfreader.pdfviewer.tools.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import com.briteto.pdfreader.pdfviewer.databinding.ItemToolsColorBinding;

import java.util.HashSet;
import java.util.Set;

public class ColorAdapter extends BaseQuickAdapter<Integer, ColorAdapter.ColorViewHolder> {

    /**
     * Starts at the first swatch; the listener is not told about this initial value.
     */
    private int selectedItem = 0;
    private Consumer<Integer> onSelectedItemChanged;
    private final Set<RecyclerView.ViewHolder> boundViewHolder = new HashSet<>();

    public void setOnSelectedItemChanged(Consumer<Integer> onSelectedItemChanged) {
        this.onSelectedItemChanged = onSelectedItemChanged;
    }

    /**
     * Selecting the current position returns early, so the listener fires only on a real change;
     * tapping item 2 while 2 is selected does nothing.
     */
    public void setSelectedItem(int position){
        if (selectedItem == position){
            return;
        }
        selectedItem = position;
        // With selectedItem 4, only the holder now at adapter position 4 is marked and every other
        // bound holder is cleared.
        for (RecyclerView.ViewHolder viewHolder : boundViewHolder) {
            if (viewHolder instanceof ColorViewHolder){
                ((ColorViewHolder)viewHolder).setSelected(((ColorViewHolder)viewHolder).getBindingAdapterPosition() == selectedItem);
            }
        }
        if (onSelectedItemChanged != null) {
            onSelectedItemChanged.accept(selectedItem);
        }
    }

    @Override
    protected ColorViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ColorViewHolder(ItemToolsColorBinding.inflate(inflater));
    }

    @Override
    protected void onBindViewHolder(ColorViewHolder colorViewHolder, int position, Integer color) {
        if (color == null){
            return;
        }
        colorViewHolder.setSelected(position == selectedItem);
        colorViewHolder.getBinding().ivColor.setImageTintList(ColorStateList.valueOf(color));
        // Reads the holder's position at click time instead of capturing position, so the
        // selection stays correct after items shift without a rebind.
        colorViewHolder.getBinding().ivColor.setOnClickListener(v -> setSelectedItem(colorViewHolder.getBindingAdapterPosition()));
        if (colorViewHolder.isRecyclable()){
            boundViewHolder.add(colorViewHolder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        boundViewHolder.remove(holder);
    }

    public static class ColorViewHolder extends DataBindingHolder<ItemToolsColorBinding>{

        public ColorViewHolder(ItemToolsColorBinding itemToolsColorBinding) {
            super(itemToolsColorBinding);
        }

        public void setSelected(boolean isSelected){
            getBinding().ivColor.setSelected(isSelected);
        }
    }
}
