package app.bridge;

import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import app.files.ItemListener;
import app.pages.PageActionListener;
import app.pages.PagesSheet;
import app.pdf.model.DocumentRecord;
import app.search.PdfSearchFragment;
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;

/**
 * Listener of the Pages sheet's thumbnail grid (kind 15, target the PagesSheet): taps and
 * completed drags are handed to the sheet's PageActionListener, if one is set. Kind 13 (target
 * the ImageToPDFActivity) is the selection mode of its image grid, titled with the count. Kind 17
 * (target a PdfSearchFragment) toggles the favourite of a tapped search row.
 */
public final class MultiHandler implements ActionMode.Callback, ItemListener {
    public final Object target;
    public final int kind;

    public MultiHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onPageSelected(int pageIndex) {
        PageActionListener listener = ((PagesSheet) target).listener;
        if (listener != null) {
            listener.onPageSelected(pageIndex);
        }
    }

    public void onOrderChanged(int fromIndex, int toIndex, int[] newOrder) {
        PageActionListener listener = ((PagesSheet) target).listener;
        if (listener != null) {
            listener.onOrderChanged(fromIndex, toIndex, newOrder);
        }
    }

    /** Favourite toggle of a PdfSearchFragment row; a missing file is dropped from the list. */
    @Override
    public void onItemSelected(DocumentRecord record) {
        PdfSearchFragment fragment = (PdfSearchFragment) target;
        if (!new File(record.path).exists()) {
            Toast.makeText(fragment.getContext(), R.string.notification_file_not_found, Toast.LENGTH_SHORT).show();
            fragment.adapter.items.remove(record);
            fragment.adapter.notifyDataSetChanged();
            return;
        }
        record.starred = !record.starred;
        fragment.adapter.notifyItemChanged(fragment.adapter.items.indexOf(record));
        Snackbar.make(fragment.binding.getRoot(), record.starred ? R.string.notification_add_favorite : R.string.notification_remove_favorite, Snackbar.LENGTH_SHORT).show();
    }

    public void handle(int pageIndex) {
        onPageSelected(pageIndex);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    /** Ending the mode drops the selection, so the next long press starts a new one. */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ImageToPDFActivity activity = (ImageToPDFActivity) target;
        ((SparseBooleanArray) activity.adapter.filterSelection).clear();
        activity.adapter.notifyDataSetChanged();
        activity.actionMode = null;
    }
}
