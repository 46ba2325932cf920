/*
 * Concrete binding for the list layout. The ID table drives mapBindings into a four-slot array.
 * Slots 1 to 3 become the superclass view fields, and slot 0 becomes the FrameLayout root. The
 * picker sheet binding includes a LayoutDataBinding and calls its invalidateAll and
 * hasPendingBindings, so this dirty flag also feeds the parent's pending check.
 */
package app.picker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public final class LayoutDataBindingImpl extends LayoutDataBinding {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The superclass fields follow this table's slots: slot 2 becomes progressIndicator, slot 3
    // recyclerView, and slot 1 tvEmptyMessage.
    sViewsWithIds.put(R.id.mp_tv_empty_message, 1);
    sViewsWithIds.put(R.id.mp_progress_indicator, 2);
    sViewsWithIds.put(R.id.mp_recycler_view, 3);
  }
  @NonNull
  public final FrameLayout rootLayout;

  public LayoutDataBindingImpl(@NonNull View root) {
    this(root, mapBindings(null, root, 4, null, sViewsWithIds));
  }
  private LayoutDataBindingImpl(View root, Object[] bindings) {
    super(null, root
        , (android.widget.ProgressBar) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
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
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Nothing is bound, so executing consists only of clearing the flag.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
