package review;

import android.view.View;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import app.ads.AdLoadCallback;
import app.comment.CommentController;
import app.databinding.ImagePickerBinding;
import app.databinding.SearchFileBinding;
import app.files.ItemListener;
import app.pdf.model.DocumentRecord;
import com.briteto.pdfreader.pdfviewer.imagepicker.ImagePickerActivity;

/**
 * Ties the comment list sheet to the CommentController that opened it (its tapped item opens there),
 * and hears the native ad slot of the ImagePickerActivity: the placed ad hides the loading
 * placeholder, a failed one hides the slot. For a SearchFragment it is the favourite toggle of a
 * row.
 */
public final class ReviewListener implements AdLoadCallback, ItemListener {
    public final CommentController controller;
    public final ImagePickerActivity picker;
    public final search.SearchFragment fragment;

    public ReviewListener(CommentController controller) {
        this.controller = controller;
        this.picker = null;
        this.fragment = null;
    }

    public ReviewListener(ImagePickerActivity picker) {
        this.controller = null;
        this.picker = picker;
        this.fragment = null;
    }

    public ReviewListener(search.SearchFragment fragment) {
        this.controller = null;
        this.picker = null;
        this.fragment = fragment;
    }

    /** Favourite toggle of a SearchFragment row; a missing file is dropped from the list. */
    @Override
    public void onItemSelected(DocumentRecord record) {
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

    @Override
    public void onLoadFailed() {
        if (picker != null) {
            ((ImagePickerBinding) picker.binding).frameContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdSkipped() {
        if (picker != null) {
            ((ImagePickerBinding) picker.binding).shimmerLayout.setVisibility(View.GONE);
        }
    }
}
