/*
 * Concrete binding for activity_cloud_intro, built from an already inflated root. The constructor
 * maps tagged views into slots, casts them into the parent's fields, tags the root and marks
 * everything dirty. Dirty state is a single flag guarded by the instance lock: invalidateAll sets
 * it, hasPendingBindings reads it and executeBindings clears it. With no variables or observed
 * fields, a rebind does nothing but clear the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

public final class ActivityCloudIntroBindingImpl extends ActivityCloudIntroBinding {

    /**
     * Maps view ids to slots in the array that mapBindings fills. Slot 0 is the root, so ids in
     * slots 1 to 8 need an array of 9.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(mu.bruno.lib.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.layoutEnableCloud, 3);
        sViewsWithIds.put(R.id.btnEnableCloud, 4);
        sViewsWithIds.put(R.id.layoutAuth, 5);
        sViewsWithIds.put(R.id.btnLogin, 6);
        sViewsWithIds.put(R.id.btnSignUp, 7);
        sViewsWithIds.put(R.id.tvDesc, 8);
    }

    /**
     * Starts at -1, so every bit reads dirty until the constructor's invalidateAll narrows it to
     * 1.
     */
    public long mDirtyFlags = -1L;

    public ActivityCloudIntroBindingImpl(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
    }
    private ActivityCloudIntroBindingImpl(View root, Object[] bindings) {
        // Each cast index comes from the map. For example, btnLogin was put at slot 6, so
        // bindings[6] becomes the second view argument.
        super(null, root
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);


        setRootTag(root);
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
