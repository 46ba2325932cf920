/*
 * Concrete binding for a search screen layout with a toolbar and a main content area. It is built
 * from a FrameLayout, LinearLayout and Toolbar that the caller supplies, which are passed to
 * SearchActivityBinding. It does no view lookup or data binding of its own, and the dirty flag
 * only tracks pending rebinds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import mu.bruno.lib.R;

public final class ToolbarContentBindingImpl extends SearchActivityBinding {

    /**
     * The toolbar id is read from the R class imported here, while the content id is fully
     * qualified because it belongs to another R class.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(com.briteto.pdfreader.pdfviewer.R.id.content_main, 2);
    }

    /**
     * Left at 0, so hasPendingBindings returns false until invalidateAll runs.
     */
    public long dirtyFlags;

    public ToolbarContentBindingImpl(DataBindingComponent bindingComponent, View root, FrameLayout frameLayout, LinearLayout linearLayout, Toolbar toolbar) {
        super(bindingComponent, root, frameLayout, linearLayout, toolbar);
    }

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

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;    }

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
