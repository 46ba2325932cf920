/*
 * Rename dialog binding that passes a title, a name field and two buttons up to
 * RenameDialogBinding, adding only dirty-flag handling. sViewsWithIds gives the mapper slots 1 to
 * 4 for tvTitle, etName, btnRenameCancel and btnSave.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;

public final class RenameDialogBindingImpl extends RenameDialogBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.etName, 2);
        sViewsWithIds.put(R.id.btnRenameCancel, 3);
        sViewsWithIds.put(R.id.btnSave, 4);
    }

    public RenameDialogBindingImpl(DataBindingComponent bindingComponent, View view, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, EditText editText, TextView textView) {
        // Arguments go to the parent in the order received: two buttons, then the EditText, then
        // the TextView.
        super(bindingComponent, view, appCompatButton, appCompatButton2, editText, textView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading under the lock means writes made by invalidateAll on another thread are seen
            // here.
            if (this.mDirtyFlags == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so execution only clears the flag.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag and schedules a rebind; executeBindings clears it again.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        // Accepts any variable id and ignores the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int id) {
        // No observable fields are registered, so every change is declined.
        return false;
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
