/*
 * Builds the login-fragment binding from an existing view tree. mapBindings walks the view and
 * fills a nine-slot array using the id table below, and the private constructor casts those slots
 * into the superclass's typed fields. It then ties the root to this binding and schedules a first
 * rebind. That rebind only clears the dirty flag, because the layout binds no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.briteto.pdfreader.pdfviewer.R;

public final class CloudAuthBindingImpl extends com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthLoginBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root
     * CoordinatorLayout, so the array needs 9 entries.
     */
    public static final SparseIntArray sSparseIntArray;
    static {
        sSparseIntArray = new SparseIntArray();
        sSparseIntArray.put(R.id.appbar, 1);
        // The toolbar id comes from the library's R class rather than the app's, so the lookup
        // finds the toolbar only if the layout uses that library id.
        sSparseIntArray.put(mu.bruno.lib.R.id.toolbar, 2);
        sSparseIntArray.put(R.id.tilUsername, 3);
        sSparseIntArray.put(R.id.tilPassword, 4);
        sSparseIntArray.put(R.id.tvError, 5);
        sSparseIntArray.put(R.id.btnForgotPassword, 6);
        sSparseIntArray.put(R.id.btnSubmit, 7);
        sSparseIntArray.put(R.id.btnSignUp, 8);
    }

    /**
     * A value of -1 marks every bit dirty until invalidateAll narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public CloudAuthBindingImpl(@NonNull View view) {
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view, 9, null, sSparseIntArray));
    }

    private CloudAuthBindingImpl(@NonNull View view, @NonNull Object[] bindings) {
        // The order follows the superclass constructor, and each cast must match the layout's view type.
        super(null, view, 0, (com.google.android.material.appbar.AppBarLayout) bindings[1], (com.google.android.material.button.MaterialButton) bindings[6], (com.google.android.material.button.MaterialButton) bindings[8],
                (com.google.android.material.button.MaterialButton) bindings[7], (com.google.android.material.textfield.TextInputLayout) bindings[4],
                (com.google.android.material.textfield.TextInputLayout) bindings[3], (com.google.android.material.appbar.MaterialToolbar) bindings[2],
                (com.google.android.material.textview.MaterialTextView) bindings[5]);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        // Lets a later lookup of the binding from this root view return this instance.
        setRootTag(view);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
