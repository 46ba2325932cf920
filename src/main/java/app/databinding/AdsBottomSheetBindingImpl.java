package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Binding for the bottom_sheet_is_more_ads layout, built by the app's DataBinderMapperImpl. It holds no variables, so a
 * binding pass only resets the dirty flag.
 */
public final class AdsBottomSheetBindingImpl extends AdsBottomSheetBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnCancel, 1);
        sViewsWithIds.put(R.id.btnGetAdFree, 2);
        sViewsWithIds.put(R.id.tvDesc2, 3);
    }

    public long mDirtyFlags = -1L;

    public AdsBottomSheetBindingImpl(View root) {
        // The root takes slot 0, the mapped ids the slots after it.
        this(root, mapBindings(null, root, 4, null, sViewsWithIds));
    }

    private AdsBottomSheetBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]);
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
