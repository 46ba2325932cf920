/*
 * Shows a grid of PDF page thumbnails and tracks which pages the user picks, in single or multiple
 * mode. setData must supply the file, the Pdfium core and the open document before pages are
 * bound, since each bind renders its page through Glide with them. Selection is a set of
 * positions. A tap updates the set, restyles every holder still bound, then reports the new count.
 * Holders are tracked from bind until recycle, so selection changes repaint visible rows without a
 * rebind.
 */
package com.briteto.pdfreader.pdfviewer.tools.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.Utils.glide.pdf.PdfModel;
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import app.databinding.PagePickItemBinding;
import com.ixronia.base.ui.utils.ScreenUtils;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PagePickAdapter extends BaseQuickAdapter<Object, PagePickAdapter.PagePickViewHolder> {
    // 1 = multiple selection, 0 = single selection
    private int selectMode = 1;
    private FileSpec fileSpec;
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;

    /**
     * Thumbnails render at half the screen width, read once when the adapter is created.
     */
    private final int pageWidth = ScreenUtils.getScreenWidth(App.getMyApp()) / 2;

    private Consumer<Integer> onSelectedItemChanged;

    /**
     * Holds zero-based positions, which double as page indexes because each item is one page.
     */
    private final Set<Integer> selectedItems = new HashSet<>();
    /**
     * Holders between bind and recycle, used to repaint selection in place.
     */
    private final Set<RecyclerView.ViewHolder> boundViewHolder = new HashSet<>();

    public void setSelectMode(int selectMode) {
        // Changing mode drops every selection and repaints bound rows. The count listener is not
        // called here.
        this.selectMode = selectMode;
        this.selectedItems.clear();
        updateSelectedItems();
    }

    public void setData(FileSpec fileSpec, PdfiumCore pdfiumCore, PdfDocument pdfDocument) {
        this.fileSpec = fileSpec;
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
    }

    public void setOnSelectedItemChanged(Consumer<Integer> onSelectedItemChanged) {
        this.onSelectedItemChanged = onSelectedItemChanged;
    }

    public List<Integer> getSelectedItems() {
        // Returns a copy in HashSet order, not sorted by page.
        return new ArrayList<>(selectedItems);
    }

    public boolean isSelected(int position) {
        return selectedItems.contains(position);
    }

    /**
     * In multiple mode, a set of {1, 3} becomes {1} after tapping 3. In single mode, tapping 5
     * always gives {5}, even if 5 was already chosen. Any other mode value changes nothing but
     * still repaints and reports the count.
     */
    private void toggleSelect(int position) {
        if (selectMode == 1) {
            if (isSelected(position)) {
                selectedItems.remove(position);
            } else {
                selectedItems.add(position);
            }
        }

        if (selectMode == 0) {
            selectedItems.clear();
            selectedItems.add(position);
        }

        updateSelectedItems();

        if (onSelectedItemChanged != null) {
            onSelectedItemChanged.accept(selectedItems.size());
        }
    }

    private void updateSelectedItems() {
        for (RecyclerView.ViewHolder viewHolder : boundViewHolder) {
            if (viewHolder instanceof PagePickViewHolder) {
                PagePickViewHolder holder = (PagePickViewHolder) viewHolder;
                // Uses the holder's current position, so rows that shifted since binding get the
                // right state.
                holder.setSelected(isSelected(holder.getBindingAdapterPosition()));
            }
        }
    }

    @Override
    public void submitList(List<?> list) {
        // A new list means new pages, so old positions are dropped and the listener hears a count
        // of 0 before the data is replaced.
        selectedItems.clear();

        if (this.onSelectedItemChanged != null) {
            this.onSelectedItemChanged.accept(0);
        }

        super.submitList(list);
    }

    @Override
    protected PagePickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new PagePickViewHolder(PagePickItemBinding.inflate(inflater, parent, false));
    }

    @Override
    protected void onBindViewHolder(PagePickViewHolder holder, int position, Object item) {
        holder.setSelected(isSelected(position));

        // Page labels are one-based, so position 0 shows "1".
        holder.getBinding().tvPageNumber.setText(String.valueOf(position + 1));

        Glide.with(holder.itemView)
                .load(new PdfModel(pdfiumCore, pdfDocument, fileSpec.path, position, pageWidth))
                .signature(new ObjectKey(fileSpec))
                .into(holder.getBinding().ivPageBorder);

        // The position is read when the tap happens, not when the row is bound, so the toggle hits
        // the row's current page.
        holder.itemView.setOnClickListener(v -> toggleSelect(holder.getBindingAdapterPosition()));

        // onViewRecycled removes holders from the set. A holder marked not recyclable is never
        // added.
        if (holder.isRecyclable()) {
            boundViewHolder.add(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        boundViewHolder.remove(holder);
    }

    public static class PagePickViewHolder extends DataBindingHolder<PagePickItemBinding> {
        public PagePickViewHolder(PagePickItemBinding binding) {
            super(binding);
        }

        public void setSelected(boolean selected) {
            getBinding().ivPageThumb.setSelected(selected);
            getBinding().ivPageBorder.setSelected(selected);
        }
    }
}
