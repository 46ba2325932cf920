package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Binding for the confirmation_dialog layout, built by the app's DataBinderMapperImpl. It holds no variables, so a
 * binding pass only resets the dirty flag.
 */
public final class ConfirmationDialogBindingImpl extends ConfirmationDialogBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_ok, 1);
        sViewsWithIds.put(R.id.btn_cancel, 2);
    }

    public long mDirtyFlags = -1L;

    public ConfirmationDialogBindingImpl(View root) {
        // The root takes slot 0, the mapped ids the slots after it.
        this(root, mapBindings(null, root, 3, null, sViewsWithIds));
    }

    private ConfirmationDialogBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
