/*
 * Long-pressing an image row toggles its selection in ImageToPDFActivity, reached through the
 * adapter's TaggedDispatcher payload, using the holder's current adapter position.
 */
package app.files;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.scanner.ui.ImageFilterAdapter;

import app.state.TaggedDispatcher;

import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;

import java.util.ArrayList;

public final class LongClickListener implements View.OnLongClickListener {
    public final ImageFilterAdapter host;
    public final int position;
    public final RecyclerView.ViewHolder viewHolder;

    public LongClickListener(ImageFilterAdapter imageFilterAdapter, int position, RecyclerView.ViewHolder viewHolder) {
        this.host = imageFilterAdapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ImageFilterAdapter imageFilterAdapter = this.host;
        TaggedDispatcher taggedDispatcher = (TaggedDispatcher) imageFilterAdapter.payload;
        if (taggedDispatcher == null) {
            // Returning false leaves the long press unconsumed when no dispatcher is attached.
            return false;
        }
        // Needs items to be an ArrayList holding a FileInfo at the bound position, or the press
        // throws.
        FileInfo fileInfo = (FileInfo) ((ArrayList) imageFilterAdapter.items).get(this.position);
        int adapterPosition = this.viewHolder.getAdapterPosition();
        // The dispatcher's target must be an ImageToPDFActivity or this cast throws.
        ImageToPDFActivity.toggleItemSelection((ImageToPDFActivity) taggedDispatcher.target, adapterPosition);
        // Returning true consumes the long press.
        return true;
    }
}
