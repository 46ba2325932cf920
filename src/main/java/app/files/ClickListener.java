/*
 * Handles a tap on an image row of ImageFilterAdapter by passing the row's current position to the
 * adapter's TaggedDispatcher payload. Both mode values run the same steps, so mode does not change
 * the result.
 */
package app.files;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.scanner.ui.ImageFilterAdapter;

import app.state.TaggedDispatcher;

import java.util.ArrayList;

public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final ImageFilterAdapter host;
    public final int position;
    /**
     * Kept so the tap reports the holder's current adapter position, which can differ from the
     * bound position after items move.
     */
    public final RecyclerView.ViewHolder viewHolder;

    public ClickListener(ImageFilterAdapter host, int position, RecyclerView.ViewHolder viewHolder, int mode) {
        this.mode = mode;
        this.host = host;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ImageFilterAdapter adapter = host;
                TaggedDispatcher dispatcher = (TaggedDispatcher) adapter.payload;
                if (dispatcher != null) {
                    // This lookup needs items to be an ArrayList holding a FileInfo at the bound
                    // position, or the tap throws.
                    FileInfo fileInfo = (FileInfo) ((ArrayList) adapter.items).get(position);
                    dispatcher.onPageSelected(this.viewHolder.getAdapterPosition());
                    break;
                }
                break;
            }
            default: {
                ImageFilterAdapter adapter = host;
                TaggedDispatcher dispatcher = (TaggedDispatcher) adapter.payload;
                if (dispatcher != null) {
                    FileInfo fileInfo = (FileInfo) ((ArrayList) adapter.items).get(position);
                    dispatcher.onPageSelected(this.viewHolder.getAdapterPosition());
                    break;
                }
                break;
            }
        }
    }
}
