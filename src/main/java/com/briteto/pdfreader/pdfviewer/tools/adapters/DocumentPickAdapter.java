/*
 * Lets the user pick documents from a list, one at a time or several, and keeps the picks keyed by
 * file path. selectMode sets the rule: 0 replaces the pick on each tap and hides the check mark, 1
 * toggles the tapped file in or out. After a tap, updateSelectedItems repaints the check mark on
 * each bound holder and the listener receives the current count. Submitting a new list or
 * switching mode clears the picks first.
 */
package com.briteto.pdfreader.pdfviewer.tools.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import com.briteto.pdfreader.pdfviewer.databinding.ItemToolsDocumentPickBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocumentPickAdapter extends BaseQuickAdapter<FileSpec, DocumentPickAdapter.DocumentPickViewHolder> {

    /**
     * Holders bound and not yet recycled; updateSelectedItems walks this set instead of notifying
     * the adapter.
     */
    private final Set<RecyclerView.ViewHolder> boundViewHolder = new HashSet<>();
    private int selectMode = 0;
    /**
     * Keyed by path, so two entries with the same path count as one pick, and picks do not depend
     * on positions.
     */
    private final Map<String, FileSpec> selectedItems = new HashMap<>();
    private Consumer<Integer> onSelectedItemChanged;

    /**
     * Dropping every pick repaints the rows but does not call the listener, so a shown count is
     * not refreshed here.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        selectedItems.clear();
        updateSelectedItems();
    }

    public void setOnSelectedItemChanged(Consumer<Integer> onSelectedItemChanged) {
        this.onSelectedItemChanged = onSelectedItemChanged;
    }

    public boolean isSelected(FileSpec fileSpec) {
        if (fileSpec == null){
            return false;
        }
        return selectedItems.containsKey(fileSpec.path);
    }

    /**
     * Returns a new list, so changing it leaves the selection alone; its order follows HashMap
     * iteration, not the order of taps.
     */
    public ArrayList<FileSpec> getSelectedItems() {
        return new ArrayList<>(selectedItems.values());
    }

    /**
     * In mode 0 with A picked, tapping B leaves only B and reports 1; in mode 1, tapping A twice
     * reports 1 then 0. Any other mode leaves the map unchanged but still repaints and reports the
     * count.
     */
    private void toggleSelect(FileSpec fileSpec) {
        if (selectMode == 1) {
            if (isSelected(fileSpec)) {
                selectedItems.remove(fileSpec.path);
            } else {
                selectedItems.put(fileSpec.path, fileSpec);
            }
        }
        if (selectMode == 0) {
            selectedItems.clear();
            selectedItems.put(fileSpec.path, fileSpec);
        }
        updateSelectedItems();
        if (onSelectedItemChanged != null) {
            onSelectedItemChanged.accept(selectedItems.size());
        }
    }

    /**
     * Adds a pick without repainting bound rows or calling the listener; a path already present
     * keeps its existing FileSpec.
     */
    public void putSelectedFile(FileSpec fileSpec) {
        if (!selectedItems.containsKey(fileSpec.path)){
            selectedItems.put(fileSpec.path, fileSpec);
        }
    }

    /**
     * Fetches each holder's item by its current adapter position and checks that file, so each row
     * shows the state of the file it now displays.
     */
    private void updateSelectedItems() {
        for (RecyclerView.ViewHolder viewHolder : boundViewHolder) {
            if (viewHolder instanceof DocumentPickViewHolder) {
                ((DocumentPickViewHolder) viewHolder).setSelected(selectMode, isSelected(getItem(((DocumentPickViewHolder) viewHolder).getBindingAdapterPosition())));
            }
        }
    }

    @Override
    public void submitList(List<? extends FileSpec> list) {
        // Picks are cleared and the listener hears 0 before the list is replaced, so paths from
        // the old list do not stay selected.
        selectedItems.clear();
        if (onSelectedItemChanged != null) {
            onSelectedItemChanged.accept(selectedItems.size());
        }
        super.submitList(list);
    }

    @Override
    protected DocumentPickViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new DocumentPickViewHolder(ItemToolsDocumentPickBinding.inflate(inflater, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(DocumentPickViewHolder documentPickViewHolder, int position, FileSpec fileSpec) {
        if (fileSpec == null) {
            return;
        }
        documentPickViewHolder.setSelected(selectMode, isSelected(fileSpec));
        documentPickViewHolder.bind(fileSpec);
        // Captures the FileSpec rather than the position, so a tap toggles the file this row was
        // bound with.
        documentPickViewHolder.itemView.setOnClickListener(v -> toggleSelect(fileSpec));
        if (documentPickViewHolder.isRecyclable()) {
            boundViewHolder.add(documentPickViewHolder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        boundViewHolder.remove(holder);
    }

    public static class DocumentPickViewHolder extends DataBindingHolder<ItemToolsDocumentPickBinding> {
        public DocumentPickViewHolder(ItemToolsDocumentPickBinding itemToolsDocumentPickBinding) {
            super(itemToolsDocumentPickBinding);
        }

        public void setSelected(int selectMode, boolean isSelected) {
            // In single mode the check mark is hidden, but its selected state is still set.
            getBinding().ivSelect.setVisibility(selectMode == 0 ? View.GONE : View.VISIBLE);
            getBinding().ivSelect.setSelected(isSelected);
        }

        public void bind(FileSpec fileSpec) {
            getBinding().fileItem.tvName.setText(fileSpec.name);
            getBinding().fileItem.tvDate.setText(fileSpec.getDateString(itemView.getContext()));
            getBinding().fileItem.tvSize.setText(fileSpec.getSizeString(itemView.getContext()));
            // Stays 0 for any file type outside the four handled codes, so no type icon resource
            // is chosen.
            int iconRes = 0;
            // file type codes: 9 pdf, 10 powerpoint, 11 excel, 12 word
            switch (fileSpec.filetype) {
                case 9:
                    iconRes = R.drawable.ic_pdfv2;
                    break;
                case 10:
                    iconRes = R.drawable.ic_pptv2;
                    break;
                case 11:
                    iconRes = R.drawable.ic_xlxsv2;
                    break;
                case 12:
                    iconRes = R.drawable.ic_docxv2;
                    break;
                default:
                    break;
            }
            getBinding().fileItem.ivFileType.setImageResource(iconRes);
        }
    }

}
