/*
 * Binding for a small layout in which a FrameLayout root wraps one font button. The button goes to
 * ItemToolsFontBinding and the root is kept as mboundView0. The dirty flag and rebind methods only
 * record that a bind was requested, since executeBindings sets no view values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;

public final class FontButtonBindingImpl extends ItemToolsFontBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btnFont, 1);
    }
    // views
    public final FrameLayout mboundView0;

    public long dirtyFlags = -1L;

    public FontButtonBindingImpl(View root) {
        // Two slots are used: 0 for the root FrameLayout and 1 for the button id in sViewsWithIds.
        this(root, mapBindings(null, root, 2, null, sViewsWithIds));
    }

    // The bound views are looked up before the superclass constructor runs.
    private FontButtonBindingImpl(View root, Object[] bindings) {
        super(null, root, (MaterialButton) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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

}
