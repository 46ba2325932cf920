/*
 * Handles long presses for two adapters, chosen by mode: for layer rows it shows a reorder-blocked
 * toast and consumes the press; for the file list it consumes the press only while that adapter's
 * selectedItems is non-null.
 */
package app.layers;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

import java.io.File;

import app.files.FileListAdapter;

public final class LayerLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final RecyclerView.Adapter adapter;

    public LayerLongClickListener(LayerAdapter adapter) {
        mode = 0;
        this.adapter = adapter;
    }

    public LayerLongClickListener(FileListAdapter adapter, File file, int position) {
        mode = 1;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (mode) {
            case 0: {
                // dragHandle may be null, in which case the press is still consumed but no toast
                // is shown.
                LayersView view2 = ((LayerAdapter) adapter).dragHandle;
                if (view2 != null) {
                    Toast.makeText(view2.getContext(), R.string.chrome_layers_reorder_blocked, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            default:
                return ((FileListAdapter) adapter).selectedItems != null;
        }
    }
}
