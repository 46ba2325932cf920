package app.layers;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.annotation.ContentSpec;
import app.sheet.BottomSheetView;
import app.sheet.MotionUtils;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * The layers panel of the edit mode: the page's content blocks in a list whose rows are deleted
 * by a tap and reordered by a long-press drag, shown as a bottom sheet. listener is the document
 * mode controller.
 */
public final class LayersView extends BottomSheetView {
    public LayerPanel listener;
    public final LayerAdapter adapter = new LayerAdapter();
    public final RecyclerView list;

    public LayersView(Context context) {
        super(context, context.getString(R.string.chrome_context_layers), context.getString(R.string.chrome_layers_subtitle));
        adapter.dragHandle = this;
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        int spacing = (int) MotionUtils.scaleToPixels(this, 8);
        list.addItemDecoration(new SpacingDecoration(spacing, spacing));
        list.setAdapter(adapter);
        new ItemTouchHelper(new ReorderCallback(adapter)).attachToRecyclerView(list);
        contentLayout.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(LayerPanel listener) {
        this.listener = listener;
    }

    /** Shows the given blocks, in their order. */
    public void setLayers(List<ContentSpec> layers) {
        adapter.items.clear();
        if (layers != null) {
            adapter.items.addAll(layers);
        }
        adapter.notifyDataSetChanged();
    }
}
