package app.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syromex.pdf.editor.ui.features.page.ReadPageThumbnailStrip;

/**
 * A page of the reading thumbnail strip: the frame that PageAdapter builds, with its image and
 * page-number badge found by their tags.
 */
public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public final ReadPageThumbnailStrip stripView;
    public final ImageView imageView;
    public final TextView numberView;

    public ThumbnailViewHolder(ReadPageThumbnailStrip strip, View itemView) {
        super(itemView);
        this.stripView = strip;
        this.imageView = itemView.findViewWithTag("read-page-thumbnail-image");
        this.numberView = itemView.findViewWithTag("read-page-thumbnail-number");
    }
}
