package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Binding for the activity_tools_manage_page layout, built by the app's DataBinderMapperImpl. It holds no variables, so a
 * binding pass only resets the dirty flag.
 */
public final class ManagePagesBindingImpl extends ManagePagesBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bannerContainer, 1);
        sViewsWithIds.put(R.id.btnContinue, 2);
        sViewsWithIds.put(R.id.frameBottom, 3);
        sViewsWithIds.put(R.id.rcvItems, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
    }

    public long mDirtyFlags = -1L;

    public ManagePagesBindingImpl(View root) {
        // The root takes slot 0, the mapped ids the slots after it.
        this(root, mapBindings(null, root, 6, null, sViewsWithIds));
    }

    private ManagePagesBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (android.widget.FrameLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[5]);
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
