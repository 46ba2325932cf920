/*
 * Builds a FragmentCloudAuthForgotPasswordBinding from an inflated root. mapBindings collects the
 * app bar, toolbar and content frame into slots by id, and the constructor hands them to the
 * superclass. Nothing is bound, so executeBindings only clears the dirty flag that construction
 * and invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ForgotPasswordBindingImpl extends com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthForgotPasswordBinding {
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return true;
    }

    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;


        sparseIntArray.put(R.id.appbar, 1);
        // The toolbar id comes from the mu.bruno.lib R class rather than the app's, so mapBindings
        // matches the library's id for that view.
        sparseIntArray.put(mu.bruno.lib.R.id.toolbar, 2);
        sparseIntArray.put(R.id.frameContent, 3);
    }

    public long dirtyFlags;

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

    public ForgotPasswordBindingImpl(View root) {
        // Four slots hold the root at index 0 and the three mapped ids at indexes 1 to 3.
        this(root, mapBindings(null, root, 4, null, viewIdMap));
    }
    private ForgotPasswordBindingImpl(View root, Object[] bindings) {
        super(null, root, 0, (com.google.android.material.appbar.AppBarLayout) bindings[1]
              , (FrameLayout) bindings[3]
              , (MaterialToolbar) bindings[2]
            );
        // Setting -1 counts every bit as dirty; invalidateAll below then sets the flag to 1 and
        // requests a rebind.
        this.dirtyFlags = -1L;
        // the app bar has no field in the binding but is still type-checked
        AppBarLayout appBar = (AppBarLayout) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
