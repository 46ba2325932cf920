/*
 * The adapter is looked up from the layout manager on every call, so a swapped adapter takes
 * effect without a new lookup object. delegate is a public field that stays null until assigned;
 * while it is null, every ordinary position spans one span.
 */
package grid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.AdapterLookup;

import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager;
import com.briteto.pdfreader.pdfviewer.R;

import com.chad.library.adapter4.fullspan.FullSpanAdapterType;
import com.chad.library.adapter4.BaseQuickAdapter;

/**
 * Span lookup for {@link QuickGridLayoutManager}: full-span adapters and the empty view take
 * the whole row, other positions ask the delegate lookup.
 */
public final class CombinedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public CombinedSpanSizeLookup(QuickGridLayoutManager layoutManager) {
        super();
        this.layoutManager = layoutManager;
    }

    public final QuickGridLayoutManager layoutManager;

    public GridLayoutManager.SpanSizeLookup delegate;

    @Override
    public final int getSpanSize(int position) {
        int spanSize = 1;
        // With no adapter attached, every position gets span 1.
        RecyclerView.Adapter adapter = AdapterLookup.adapterOf(this.layoutManager);
        if (adapter != null) {
            if (adapter instanceof FullSpanAdapterType) {
                // A full-span adapter makes every position fill the row, for example 3 of 3 spans.
                return this.layoutManager.getSpanCount();
            }
            if (adapter instanceof BaseQuickAdapter) {
                int viewType = adapter.getItemViewType(position);
                // Only the empty view's type is widened here; other view types fall through to the
                // delegate.
                if (viewType == R.id.BaseQuickAdapter_empty_view) {
                    return this.layoutManager.getSpanCount();
                }
                GridLayoutManager.SpanSizeLookup lookup = this.delegate;
                spanSize = lookup != null ? lookup.getSpanSize(position) : 1;
            } else {
                GridLayoutManager.SpanSizeLookup lookup = this.delegate;
                spanSize = lookup != null ? lookup.getSpanSize(position) : 1;
            }


        }


        return spanSize;
    }
}
