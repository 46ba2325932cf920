/*
 * Creates the favorites fragment binding from an inflated view tree. mapBindings fills a five-slot
 * array from viewIdMap, and the private constructor casts the slots and passes three views to
 * FavoriteFragmentBinding. It then tags the root and requests a first rebind. Dirty tracking is
 * one bit that only invalidateAll sets and only executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

public final class FragmentFavoriteBindingImpl extends FavoriteFragmentBinding {

    public long dirtyFlags = -1L;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Four ids take slots 1 to 4 and slot 0 holds the root ConstraintLayout, so mapBindings is
        // asked for 5 entries.
        viewIdMap.put(R.id.rvFavorite, 1);
        viewIdMap.put(R.id.llEmptyFav, 2);
        viewIdMap.put(R.id.ivEmpty, 3);
        viewIdMap.put(R.id.tvEmptyText, 4);
    }

    public FragmentFavoriteBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 5, null, viewIdMap));
    }

    private FragmentFavoriteBindingImpl(View root, Object[] bindings) {
        // Arguments go in slot order 2, 1, 4: the LinearLayout at llEmptyFav, the RecyclerView at
        // rvFavorite and the TextView at tvEmptyText.
        super(null, root, (LinearLayout) bindings[2], (RecyclerView) bindings[1], (TextView) bindings[4]);
        // Only checks the view type; the empty-state icon has no field.
        ImageView emptyIcon = (ImageView) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Moves dirtyFlags from its initial -1 to 1 and schedules executeBindings, which clears it
        // to 0.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Reports any variable as set without keeping it; this binding holds no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change can mark the binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
