/*
 * Concrete binding for the exit-warning popup: the caller passes both buttons directly, and the
 * remaining methods only track whether a rebind is pending, since setVariable stores nothing and
 * onFieldChange observes nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;

public final class ExitWarningPopupBindingImpl extends ExitWarningPopupBinding {
  /**
   * Assigns slots 1 to 4 to the title, description and both buttons, leaving slot 0 for the root.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.tvDesc, 2);
    sViewsWithIds.put(R.id.btnNegative, 3);
    sViewsWithIds.put(R.id.btnPositive, 4);
  }

  public ExitWarningPopupBindingImpl(DataBindingComponent bindingComponent, View root,
      MaterialButton btnNegative, MaterialButton btnPositive) {
    // Unlike the mapBindings constructors in this package, this one calls neither setRootTag nor
    // invalidateAll, so mDirtyFlags stays 0 and hasPendingBindings returns false until
    // invalidateAll runs.
    super(bindingComponent, root, btnNegative, btnPositive);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    // executePendingBindings skips executeBindings whenever this returns false.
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

  public long mDirtyFlags;

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
