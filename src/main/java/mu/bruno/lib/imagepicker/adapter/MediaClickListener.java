/*
 * Forwards a click on a media item to a static handler in MediaAdapter.ImageViewHolder, passing
 * the adapter and holder captured at construction along with the clicked view.
 */
package mu.bruno.lib.imagepicker.adapter;

import android.view.View;

public final class MediaClickListener implements View.OnClickListener {
    public final int type;
    public final MediaAdapter adapter;
    public final MediaAdapter.ImageViewHolder holder;

    public MediaClickListener(MediaAdapter mediaAdapter, MediaAdapter.ImageViewHolder imageViewHolder, int type) {
        this.type = type;
        this.adapter = mediaAdapter;
        this.holder = imageViewHolder;
    }

    @Override
    public final void onClick(View v) {
        MediaAdapter.ImageViewHolder imageViewHolder = holder;
        MediaAdapter mediaAdapter = adapter;
        // Type 0 goes to onImageClick; any other value, not just 1, goes to onZoomClick.
        switch (type) {
            case 0:
                MediaAdapter.ImageViewHolder.onImageClick(mediaAdapter, imageViewHolder, v);
                return;
            default:
                MediaAdapter.ImageViewHolder.onZoomClick(mediaAdapter, imageViewHolder, v);
                return;
        }
    }
}
