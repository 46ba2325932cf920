/*
 * Builds an AllFilesFragmentBinding for a screen with a file RecyclerView, an empty-state panel
 * and a permission prompt. The public constructor walks the inflated tree once, collects views
 * into slots by id, and passes the typed ones to the superclass. No variables or observable fields
 * are bound, so the dirty flag is the only state: construction sets it, executeBindings clears it,
 * and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

public final class FileListEmptyBindingImpl extends AllFilesFragmentBinding {
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return true;
    }

    /**
     * Maps view ids to slots in the array that mapBindings fills, with slot 0 left for the root:
     * rvAllFile becomes bindings[1] and tvGivePermission becomes bindings[5].
     */
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;


        sparseIntArray.put(R.id.rvAllFile, 1);
        sparseIntArray.put(R.id.llEmptyView, 2);
        sparseIntArray.put(R.id.ivEmpty, 3);
        sparseIntArray.put(R.id.tvEmptyText, 4);
        sparseIntArray.put(R.id.tvGivePermission, 5);
    }

    public long dirtyFlags;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public FileListEmptyBindingImpl(View root) {
        // The size 6 must exceed the largest index in viewIdMap, which is 5.
        this(root, mapBindings(null, root, 6, null, viewIdMap));
    }
    private FileListEmptyBindingImpl(View root, Object[] bindings) {
        super(null, root
              , (LinearLayout) bindings[2]
              , (RecyclerView) bindings[1]
              , (TextView) bindings[5]
            );
        // Setting -1 marks every bit dirty; invalidateAll below then sets the flag to 1 and
        // schedules a rebind.
        this.dirtyFlags = -1L;
        // views without a field in the binding are still type-checked
        ImageView emptyIcon = (ImageView) bindings[3];
        TextView emptyTextView = (TextView) bindings[4];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
