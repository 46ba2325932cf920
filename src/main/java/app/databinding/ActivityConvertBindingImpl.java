/*
 * Provides the concrete convert-screen binding from views the caller has already located and
 * passed to the constructor. It tracks one dirty bit: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is set. No expressions are
 * bound, so a rebind updates no view. The constructor neither tags the root nor invalidates, so
 * whoever builds the instance must call setRootTag itself.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mu.bruno.lib.R;

public final class ActivityConvertBindingImpl extends ActivityConvertBinding {

    /**
     * Starts at 0 because the constructor never calls invalidateAll, so hasPendingBindings returns
     * false until the first invalidateAll.
     */
    public long dirtyFlags;

    /**
     * Maps four view ids to binding slots 1 to 4; the toolbar id comes from the library's R class
     * and the other three from the app's R. SparseIntArray.get returns 0 for an id that is not in
     * the map.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(com.briteto.pdfreader.pdfviewer.R.id.rcv_file_convert, 2);
        viewIdMap.put(com.briteto.pdfreader.pdfviewer.R.id.toDoEmptyView, 3);
        viewIdMap.put(com.briteto.pdfreader.pdfviewer.R.id.fab_add, 4);
    }

    public ActivityConvertBindingImpl(DataBindingComponent bindingComponent, View root, FloatingActionButton fabAdd,
            RecyclerView recyclerView, RelativeLayout emptyLayout, LinearLayout linearLayout, Toolbar toolbar) {
        super(bindingComponent, root, fabAdd, recyclerView, emptyLayout, linearLayout, toolbar);
    }

    @Override
    public final void invalidateAll() {
        // The lock keeps this write and the reset in executeBindings from interleaving when they
        // are called on different threads.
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
        // Accepts any variableId and reports it as set, without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
