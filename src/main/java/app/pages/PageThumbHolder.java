/*
 * Caches the frame, image and page-number views of one thumbnail tile, found by id once when the
 * holder is created, so every bind of a page tile or the add tile reuses them.
 */
package app.pages;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Holds the views of one page thumbnail tile.
 */
public final class PageThumbHolder extends RecyclerView.ViewHolder {
    public final FrameLayout frame;
    public final ImageView image;
    public final TextView number;

    public PageThumbHolder(View view) {
        super(view);
        frame = view.findViewById(R.id.pageThumbFrame);
        image = view.findViewById(R.id.pageThumbImage);
        number = view.findViewById(R.id.pageThumbNumber);
    }
}
