/*
 * Adapter with two modes, fixed when it is constructed. Mode 0 lists PageItem rows from the
 * PdfCore document, each with delete, move and rotate controls. Any other value lists watermark
 * image paths as strings, with one selected entry. Recyclable holders are tracked in holders from
 * bind until recycle, so setSelected can restyle them in place. As an IntCallback it receives item
 * removals and moves and applies them to its own list. pdfCore must hold a PdfCore before any mode
 * 0 bind.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.briteto.pdf.PdfCore;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.chad.library.adapter4.BaseQuickAdapter;

import app.callback.ValueListener;
import app.callback.IntCallback;
import app.databinding.ToolsManagePageItemBinding;
import app.databinding.WatermarkItemBinding;
import app.dispatch2.MiscUtils;
import app.editor.ThumbnailLoaderKt;
import app.home.ClickHandler;
import app.model.PageItem;
import app.pdf.home.ResultConsumer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

public final class PageThumbnailAdapter extends BaseQuickAdapter<Object, RecyclerView.ViewHolder> implements IntCallback {
    /**
     * Bound, recyclable holders of either mode. Added on bind and removed on recycle.
     */
    public final HashSet holders;
    public Object pdfCore;
    public ValueListener action;
    /**
     * In watermark mode this is the chosen image path. In mode 0 it is handed to the thumbnail
     * loader as the document path.
     */
    public String selected;
    /**
     * 0 means page rows and any other value means watermark images. It never changes after
     * construction.
     */
    public final int viewTypeSelect;

    public PageThumbnailAdapter(int viewSelect) {
        super();
        this.viewTypeSelect = viewSelect;
        switch (viewSelect) {
            case 1:
                this.holders = new HashSet();
                break;
            default:
                MiscUtils.getScreenWidth(App.instance);
                this.holders = new HashSet();
                break;
        }
    }

    // Drag and swipe of the page rows, as SwipeDragCallback reports them.
    @Override
    public void onValue(int value) {
        // Removes the item at the given position from the list.
        removeAt(value);
    }

    @Override
    public void onRange(int start, int end) {
        // Moves the item from start to end, so later binds show the new order.
        move(start, end);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i, Object ojb) {
        switch (viewTypeSelect) {
            case 0:
                PickerItemHolder pickerItemHolder = (PickerItemHolder) holder;
                PageItem pageItem = (PageItem) ojb;
                // A null item skips all binding and tracking for this holder.
                if (pageItem != null) {
                    int pageIndex = pageItem.pageIndex;
                    ToolsManagePageItemBinding toolsManagePageItemBinding = (ToolsManagePageItemBinding) pickerItemHolder.binding;
                    // The label is the item's own page index plus one, so a page keeps its number
                    // after it is moved.
                    toolsManagePageItemBinding.pageText.setText(String.valueOf(pageIndex + 1));

                    boolean isPortrait = pickerItemHolder.itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    float density = pickerItemHolder.itemView.getContext().getResources().getDisplayMetrics().density;
                    int screenWidth = pickerItemHolder.itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                    int baseWidth = isPortrait ? (int) (600 * density) : screenWidth;
                    // Portrait uses two columns across a 600 dp base. Landscape uses three columns
                    // across the screen width. Each cell loses 4 dp on each side. Example in
                    // portrait at density 2.5: 1500/2 = 750, and 750 - 10*2 = 730.
                    int columns = isPortrait ? 2 : 3;
                    int availableWidth = (baseWidth / columns) - (int) (4 * density) * 2;

                    RectF pageBounds = new RectF(0, 0, (((PdfCore) pdfCore).getPageWidth(pageIndex)), ((PdfCore) pdfCore).getPageHeight(pageIndex));
                    float width = availableWidth;
                    // The page is fitted to the width, then its height is capped at about 1.29
                    // times that width. Example: a 595 by 842 page at width 730 would be 1033
                    // high, which is over the 940.6 cap, so it becomes 664 by 940.
                    float height = pageBounds.height() * (width / pageBounds.width());
                    float maxHeight = width * 1.2884616f;
                    if (height > maxHeight) {
                        width = pageBounds.width() * (maxHeight / pageBounds.height());
                        height = maxHeight;
                    }

                    AppCompatImageView thumbnailView = toolsManagePageItemBinding.thumbnailView;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolsManagePageItemBinding.thumbnailView.getLayoutParams();
                    int[] dimensions = {params.width = (int) width, params.height = (int) height};
                    thumbnailView.setLayoutParams(params);

                    // Loads the page bitmap at the same size the frame was given.
                    ThumbnailLoaderKt.loadPageInto(pickerItemHolder.itemView.getContext(), selected, pageIndex, thumbnailView,
                            new Size(dimensions[0], dimensions[1]));

                    ViewUtils.singleClick(toolsManagePageItemBinding.deleteButton, new ClickHandler(this, pageItem, 10));
                    ViewUtils.singleClick(toolsManagePageItemBinding.moveButton, new ClickHandler(pickerItemHolder, pageItem, 11));
                    toolsManagePageItemBinding.rotateButton.setOnTouchListener(
                            new SelectionTouchListener(this, pickerItemHolder, 0));
                    if (pickerItemHolder.isRecyclable()) {
                        this.holders.add(pickerItemHolder);
                    }
                }
                break;
            default:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                String str = (String) ojb;
                if (str != null) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(imageViewHolder.itemView).load(str);
                    WatermarkItemBinding watermarkItemBinding = (WatermarkItemBinding) imageViewHolder.binding;
                    requestBuilder.into(watermarkItemBinding.removeButton);

                    // The image is shown in removeButton, and that view also carries the selected
                    // state.
                    boolean isSelected = str.equals(this.selected);
                    ((WatermarkItemBinding) imageViewHolder.binding).removeButton.setSelected(isSelected);

                    // Clicks on the thumbnail go out through SelectClickListener action 0. Clicks
                    // on removeButton make this path the selection through setSelected.
                    ViewUtils.singleClick(watermarkItemBinding.thumbnail, new SelectClickListener(this, str, 0));
                    ViewUtils.singleClick(watermarkItemBinding.removeButton, new SelectClickListener(this, str, 1));
                    if (imageViewHolder.isRecyclable()) {
                        holders.add(imageViewHolder);
                    }
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int viewType) {
        switch (viewTypeSelect) {
            case 0:
                return new PickerItemHolder(ToolsManagePageItemBinding.inflate(LayoutInflater.from(context), viewGroup, false),
                        0);
            default:
                return new ImageViewHolder(
                        WatermarkItemBinding.inflate(LayoutInflater.from(context)), 0);
        }
    }

    public void setSelected(String str) {
        // Passing the current value, including null when nothing is selected, does nothing and
        // fires no callback.
        if (!Objects.equals(str, this.selected)) {
            this.selected = str;
            Iterator iterator = this.holders.iterator();
            while (iterator.hasNext()) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) iterator.next();
                // getOrNull returns null for a position outside the list, such as a holder with no
                // binding position. Such a holder is shown unselected unless the selection is also
                // null.
                boolean equals = Objects.equals(kotlin.collections.CollectionsKt.getOrNull(getItems(), imageViewHolder.getBindingAdapterPosition()), this.selected);
                ((WatermarkItemBinding) imageViewHolder.binding).removeButton.setSelected(equals);
            }
            // The listener hears the new value only after the views have been restyled.
            ResultConsumer consumer = (ResultConsumer) this.action;
            if (consumer != null) {
                consumer.accept(str);
            }
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (viewTypeSelect) {
            case 0:
                super.onViewRecycled(holder);
                // Untracking the holder on recycle keeps setSelected from restyling a view that
                // now shows another item or nothing.
                this.holders.remove(holder);
                break;
            default:
                super.onViewRecycled(holder);
                this.holders.remove(holder);
                break;
        }
    }
}
