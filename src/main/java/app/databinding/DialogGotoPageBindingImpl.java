/*
 * Concrete binding for dialog_goto_page, whose root is a CardView. The constructor maps the tagged
 * views, clears the root's plain tag, stores itself on the root and marks itself dirty.
 * executeBindings then just clears the flag, since there is nothing to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

public final class DialogGotoPageBindingImpl extends DialogGotoPageBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView6, 1);
        sViewsWithIds.put(R.id.pageNoEdt, 2);
        sViewsWithIds.put(R.id.processBtn, 3);
        sViewsWithIds.put(R.id.cancelBtn, 4);
    }

    public long mDirtyFlags = -1L;

    public DialogGotoPageBindingImpl(View root) {
        // Five slots: the root at 0, plus the four ids in the map at 1 to 4.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 5, null, sViewsWithIds));
    }
    private DialogGotoPageBindingImpl(View root, Object[] bindings) {
        super(null, root, 0
            );
        ((androidx.cardview.widget.CardView) bindings[0]).setTag(null);


        setRootTag(root);
        // Runs last, so the first rebind is requested only after the root carries this binding.
        // hasPendingBindings stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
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
            mDirtyFlags = 0;
        }
    }
}
