/*
 * Concrete binding for a layout of three identified views under a ScrollView root. mapBindings
 * fills four slots from the id map, and the constructor passes the button, input layout and text
 * view to its superclass. A single dirty flag is the only state, and with no variables, a rebind
 * just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class UsernameBinding extends com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthForgotPasswordStep1Binding {
    /**
     * Slot 0 is the root, so tilUsername, tvError and btnSubmit take slots 1 to 3 and mapBindings
     * gets a size of 4.
     */
    public static final SparseIntArray viewIdIndexMap;
    public long dirtyFlags;

    // The layout's views are mapped once and handed to the private constructor.
    public UsernameBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, viewIdIndexMap));
    }

    private UsernameBinding(View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, 3 then 1 then 2, not in slot
        // order. Each cast must match the view type mapped to that slot.
        super(null, root, 0, (MaterialButton) bindings[3], (TextInputLayout) bindings[1], (MaterialTextView) bindings[2]);
        this.dirtyFlags = -1;
        ((ScrollView) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means pending, so the constructor's -1 and invalidateAll's 1 both report
            // true.
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int bindingField) {
        // No observed fields exist, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        return true;
    }

    static {
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.tilUsername, 1);
        viewIdIndexMap.put(R.id.tvError, 2);
        viewIdIndexMap.put(R.id.btnSubmit, 3);
    }
}
