/*
 * Concrete binding for the password form whose ScrollView root holds a password TextInputLayout,
 * an error text and a submit button, passed to FragmentCloudAuthForgotPasswordStep3Binding. The
 * constructor finds them by ID, attaches this binding to the root and schedules a first binding;
 * with no variables, binding only sets and clears a dirty flag.
 */
package app.databinding;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

public final class PasswordBinding extends com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthForgotPasswordStep3Binding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tilPassword, 1);
        sViewsWithIds.put(R.id.tvError, 2);
        sViewsWithIds.put(R.id.btnSubmit, 3);
    }
    public long mDirtyFlags = -1L;

    public PasswordBinding(View root) {
        // 4 slots: the ScrollView root at 0 and the three IDs at 1 to 3.
        this(root, mapBindings(null, root, 4, null, sViewsWithIds));
    }
    private PasswordBinding(View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order: the submit button at
        // slot 3 comes first.
        super(null, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind once the views are wired.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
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
            mDirtyFlags = 0L;
        }
    }
}
