/*
 * Shows a grid of page thumbnails from the PdfCore document and tracks which positions are
 * selected. Each bind sizes the thumbnail frame from the page's aspect ratio, marks the cell
 * selected from selectedPositions, and starts a load for that size. Bound holders that can be
 * recycled are kept in boundHolders until they are recycled, so refreshSelection can restyle the
 * visible cells after the selection changes without rebinding them. pdfCore must be set before any
 * bind.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdf.PdfCore;
import com.briteto.pdfreader.pdfviewer.App;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.google.android.material.imageview.ShapeableImageView;

import app.databinding.PagePickItemBinding;
import app.dispatch2.MiscUtils;
import app.editor.ThumbnailLoaderKt;
import app.home.ClickHandler;
import app.pdf.callbacks.PagePickCallback;
import filebrowser.FileSpec;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class PageGridAdapter extends BaseQuickAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Holders that are currently bound and recyclable. onBindViewHolder fills it, onViewRecycled
     * empties it, and refreshSelection reads it.
     */
    public final HashSet boundHolders;
    public PdfCore pdfCore;
    public FileSpec document;
    /**
     * Zero-based adapter positions of the selected pages. submitList clears it.
     */
    public final HashSet selectedPositions;
    /**
     * Receives the selection count. submitList reports 0 through it.
     */
    public PagePickCallback selectionListener;
    public int mode = 1;

    public PageGridAdapter() {
        super();
        MiscUtils.getScreenWidth(App.instance);
        this.selectedPositions = new HashSet();
        this.boundHolders = new HashSet();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i, Object ojb) {
        PageNumberViewHolder pageNumberViewHolder = (PageNumberViewHolder) holder;
        // The set holds boxed positions, so contains matches on the int value. Both the thumbnail
        // and its border take the selected state.
        boolean contains = this.selectedPositions.contains(i);
        ((PagePickItemBinding) pageNumberViewHolder.binding).ivPageThumb.setSelected(contains);
        ((PagePickItemBinding) pageNumberViewHolder.binding).ivPageBorder.setSelected(contains);
        PagePickItemBinding pagePickItemBinding = (PagePickItemBinding) pageNumberViewHolder.binding;
        TextView textView = pagePickItemBinding.tvPageNumber;
        ShapeableImageView shapeableImageView = pagePickItemBinding.ivPageBorder;
        // The label is one-based, so position 0 shows 1.
        String str = String.valueOf(i + 1);

        textView.setText(str);
        int adapterPosition = pageNumberViewHolder.getAdapterPosition();

        boolean isPortrait = pageNumberViewHolder.itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait uses three columns across the screen width. Landscape uses six columns across a
        // 600 dp base. Each cell loses 4 dp on each side. Example in portrait at density 3 and
        // width 1080: 1080/3 = 360, and 360 - 24 = 336.
        int columns = isPortrait ? 3 : 6;
        float density = pageNumberViewHolder.itemView.getContext().getResources().getDisplayMetrics().density;
        int screenWidth = pageNumberViewHolder.itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        int baseWidth = isPortrait ? screenWidth : (int) (600 * density);
        int availableWidth = (baseWidth / columns) - (int) (4 * density) * 2;

        RectF pageBounds = new RectF(0, 0, (pdfCore.getPageWidth(adapterPosition)), pdfCore.getPageHeight(adapterPosition));
        float width = availableWidth;
        // The page is fitted to the cell width first. If it would then be taller than about 1.29
        // times that width, it is fitted to that height instead. Example: a 612 by 792 page at
        // width 336 would be 434.8 high, which is over the 432.9 cap, so it becomes 334 by 432
        // after truncation to int.
        float height = pageBounds.height() * (width / pageBounds.width());
        float maxHeight = width * 1.2884616f;
        if (height > maxHeight) {
            width = pageBounds.width() * (maxHeight / pageBounds.height());
            height = maxHeight;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shapeableImageView.getLayoutParams();
        // The same truncated sizes go into the layout params and into the requested bitmap size,
        // so the loaded image matches its frame.
        int[] dimensions = {params.width = (int) width, params.height = (int) height};
        shapeableImageView.setLayoutParams(params);

        // If document is null, the loader receives a null path.
        ThumbnailLoaderKt.loadPageInto(pageNumberViewHolder.itemView.getContext(),
                this.document != null ? this.document.path : null, pageNumberViewHolder.getAdapterPosition(), shapeableImageView,
                new Size(dimensions[0], dimensions[1]));
        pageNumberViewHolder.itemView.setOnClickListener(new ClickHandler(this, pageNumberViewHolder, 13));
        // Only recyclable holders are tracked, because onViewRecycled is what removes them again.
        if (pageNumberViewHolder.isRecyclable()) {
            this.boundHolders.add(pageNumberViewHolder);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new PageNumberViewHolder(PagePickItemBinding.inflate(LayoutInflater.from(context), viewGroup, false),
                0);
    }

    /**
     * Restyles each tracked holder from its current binding position. Call it after
     * selectedPositions changes.
     */
    public final void refreshSelection() {
        Iterator iterator = this.boundHolders.iterator();
        while (iterator.hasNext()) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) iterator.next();
            if (holder instanceof PageNumberViewHolder) {
                PageNumberViewHolder pageNumberViewHolder = (PageNumberViewHolder) holder;
                boolean contains = this.selectedPositions.contains(pageNumberViewHolder.getBindingAdapterPosition());
                ((PagePickItemBinding) pageNumberViewHolder.binding).ivPageThumb.setSelected(contains);
                ((PagePickItemBinding) pageNumberViewHolder.binding).ivPageBorder.setSelected(contains);
            }
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        this.boundHolders.remove(holder);
    }

    @Override
    public final void submitList(List list) {
        // The stored positions refer to the old list. So the selection is dropped, and the
        // listener is told the new count of 0, before the new list goes in.
        this.selectedPositions.clear();
        PagePickCallback pagePickCallback = this.selectionListener;
        if (pagePickCallback != null) {
            pagePickCallback.accept(this.selectedPositions.size());
        }
        super.submitList(list);
    }
}
