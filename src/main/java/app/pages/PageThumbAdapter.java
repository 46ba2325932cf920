/*
 * Feeds the pages grid with one tile per entry of pageOrder, in that order, followed by an
 * add-page tile. pageOrder holds page keys that PageDragCallback rearranges in place during drags,
 * recording the gesture in dragFrom and dragTo. Each tile is labelled by its grid position but
 * renders, highlights and reports its page key. Thumbnails are rendered on the executor of the
 * shared thumbnailSource holder, and taps reach listener through PageClickHandler.
 */
package app.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

import app.bridge.MultiHandler;
import app.chat.adapter.ActionClickListener;
import app.model.AdResult;
import app.sheet.MotionUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Page thumbnails for the pages sheet, followed by a trailing "add page" tile.
 */
public final class PageThumbAdapter extends RecyclerView.Adapter {

    public final AdResult thumbnailSource;
    public final MultiHandler listener;
    public int selectedPage;
    public final ArrayList pageOrder = new ArrayList<>();
    /**
     * -1 means no drag gesture is in progress; PageDragCallback sets both fields during a drag and
     * resets them when it ends.
     */
    public int dragFrom = -1;
    public int dragTo = -1;

    public PageThumbAdapter(MultiHandler listener, AdResult thumbnailSource) {
        this.listener = listener;
        this.thumbnailSource = thumbnailSource;
    }

    /**
     * Counts only page tiles, so the add tile at index pageOrder.size() is invalid.
     */
    public boolean isValidPosition(int position) {
        return position >= 0 && position < pageOrder.size();
    }

    @Override public int getItemCount() { return pageOrder.size() + 1; }

    @Override public int getItemViewType(int position) {
        // Type 1 marks the add tile; both types inflate the same layout and differ only in
        // binding.
        return position == pageOrder.size() ? 1 : 0;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chrome_page_thumb_item, parent, false);
        return new PageThumbHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageThumbHolder thumb = (PageThumbHolder) holder;
        if (position == pageOrder.size()) {
            // Recycled holders can move between page tiles and the add tile, so each branch resets
            // the foreground, elevation, translation, tint and scale type it might have inherited.
            thumb.frame.setBackgroundResource(R.drawable.chrome_bg_page_add);
            thumb.frame.setForeground(null);
            thumb.frame.setElevation(0f);
            thumb.itemView.setTranslationY(0f);
            thumb.image.setImageResource(R.drawable.chrome_ic_plus);
            thumb.image.setImageTintList(android.content.res.ColorStateList.valueOf(
                    ContextCompat.getColor(thumb.itemView.getContext(), R.color.chrome_text_2)));
            thumb.image.setScaleType(ImageView.ScaleType.CENTER);
            thumb.number.setText(R.string.chrome_pages_add_short);
            thumb.number.setTextColor(ContextCompat.getColor(thumb.itemView.getContext(), R.color.chrome_text_2));
            thumb.itemView.setContentDescription(thumb.itemView.getContext().getString(R.string.chrome_pages_add_tile));
            // The add tile gets the ActionClickListener from app.chat.adapter, not this package's
            // rotation listener, built with this adapter and 7.
            thumb.itemView.setOnClickListener(new ActionClickListener(this, 7));
            return;
        }

        Integer pageKey = (Integer) pageOrder.get(position);
        int page = pageKey;
        // Selection compares the page key, not the position: with pageOrder [2,0,1] and
        // selectedPage 2, the first tile is highlighted and labelled 1.
        boolean selected = page == selectedPage;
        int pageNumber = position + 1;
        thumb.frame.setBackgroundResource(R.drawable.chrome_bg_page_thumb);
        thumb.frame.setForeground(selected
                ? ContextCompat.getDrawable(thumb.itemView.getContext(),
                R.drawable.chrome_bg_page_thumb_selected)
                : null);
        // Selected tiles are raised to 7 and others sit at 2, both scaled by
        // MotionUtils.scaleToPixels.
        thumb.frame.setElevation(MotionUtils.scaleToPixels(thumb.frame, selected ? 7 : 2));
        thumb.itemView.setTranslationY(0f);
        // Cleared before rendering, so a recycled view never shows the previous page while the new
        // thumbnail is being produced.
        thumb.image.setImageDrawable(null);
        thumb.image.setImageTintList(null);
        thumb.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumb.number.setText(String.valueOf(pageNumber));
        thumb.number.setTextColor(ContextCompat.getColor(thumb.itemView.getContext(),
                selected ? R.color.chrome_accent : R.color.chrome_text_2));
        thumb.itemView.setContentDescription(thumb.itemView.getContext()
                .getString(R.string.chrome_pages_thumbnail, pageNumber));

        AdResult renderer = thumbnailSource;
        if (renderer != null) {
            // Requests a width of at least 220 pixels, or the scaled 220 when that is larger.
            int width = Math.max(220,
                    Math.round(MotionUtils.scaleToPixels(thumb.itemView, 220)));
            ThumbnailSource source = (ThumbnailSource) renderer.source;
            if (source != null) {
                // Tags the image with the page it is now bound to before the background task
                // starts.
                thumb.image.setTag(pageKey);
                ((ExecutorService) renderer.executor).execute(new ThumbnailRenderTask(
                        renderer, source, page, width, thumb.image));
            }
        }
        // Reports the page key, so a tap after reordering still names the original page.
        thumb.itemView.setOnClickListener(new PageClickHandler(this, page, 0));
    }

}
