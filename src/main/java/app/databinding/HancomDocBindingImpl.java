package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Binding for the activity_hancom_doc layout, built by the app's DataBinderMapperImpl. It holds no variables, so a
 * binding pass only resets the dirty flag.
 */
public final class HancomDocBindingImpl extends HancomDocBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_container, 1);
    }

    public long mDirtyFlags = -1L;

    public HancomDocBindingImpl(View root) {
        // The root takes slot 0, the mapped ids the slots after it.
        this(root, mapBindings(null, root, 2, null, sViewsWithIds));
    }

    private HancomDocBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (android.widget.FrameLayout) bindings[1]);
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
