/*
 * Builds the signup form binding from an inflated root whose top view is a CoordinatorLayout.
 * mapBindings locates the tagged views by id and puts them into an eight-slot array. The
 * constructor casts those slots into the superclass fields, stores itself on the root and marks
 * itself dirty. invalidateAll sets the dirty flag under the instance lock and requests a rebind,
 * and executeBindings only clears the flag, since nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

public final class AuthFormBindingImpl extends com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthSignupBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        // The toolbar id comes from the mu.bruno.lib R class rather than the app's own R, yet it
        // fills a slot in the same map.
        sViewsWithIds.put(mu.bruno.lib.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tilUsername, 3);
        sViewsWithIds.put(R.id.tilPassword, 4);
        sViewsWithIds.put(R.id.tilPasswordConfirm, 5);
        sViewsWithIds.put(R.id.tvError, 6);
        sViewsWithIds.put(R.id.btnSubmit, 7);
    }

    public long mDirtyFlags = -1L;

    public AuthFormBindingImpl(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }
    private AuthFormBindingImpl(View root, Object[] bindings) {
        // The leading 0 is the local field count. The views then follow in alphabetical order of
        // id rather than slot order: btnSubmit from slot 7 comes second, and tilUsername from slot
        // 3 comes fifth. The three TextInputLayout casts share a type, so a wrong index would
        // still compile.
        super(null, root, 0, (com.google.android.material.appbar.AppBarLayout) bindings[1], (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]);
        ((androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]).setTag(null);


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
