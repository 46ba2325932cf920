/*
 * Binds the views of a limited-time ad-free offer layout whose root is a FrameLayout. The public
 * constructor looks each listed view up once through mapBindings, hands seven of them to the
 * LimitedPromoDialogBinding fields and marks the binding dirty. No variables or observed fields
 * exist, so each rebind only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;

public final class AdFreeOfferBinding extends LimitedPromoDialogBinding {
  /**
   * Maps layout view ids to slots 1 to 11 of the array mapBindings fills; slot 0 holds the root.
   */
  public static final SparseIntArray sViewsWithIds;

  public final FrameLayout rootFrame;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivThumb, 1);
    sViewsWithIds.put(R.id.tvExp, 2);
    sViewsWithIds.put(R.id.llExp, 3);
    sViewsWithIds.put(R.id.tvDay, 4);
    sViewsWithIds.put(R.id.tvHour, 5);
    sViewsWithIds.put(R.id.tvMin, 6);
    sViewsWithIds.put(R.id.tvSec, 7);
    sViewsWithIds.put(R.id.cardBestOffer, 8);
    sViewsWithIds.put(R.id.tvPrice, 9);
    sViewsWithIds.put(R.id.btnGetAdFree, 10);
    sViewsWithIds.put(R.id.tvNoThank, 11);
  }

  public AdFreeOfferBinding(View root) {
    // Array length 12 covers slot 0 plus the highest index, 11.
    this(root, mapBindings(null, root, 12, null, sViewsWithIds));
  }

  // Receives the views looked up once by mapBindings, indexed as in sViewsWithIds.
  private AdFreeOfferBinding(View root, Object[] bindings) {
    // Slot numbers here must match sViewsWithIds, for example tvDay at 4 and btnGetAdFree at 10; a
    // view of another type in the layout fails these casts at construction.
    super(null, root, (MaterialButton) bindings[10], (AppCompatTextView) bindings[4],
        (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6],
        (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[7]);
    this.rootFrame = (FrameLayout) bindings[0];
    // Clears the tag the layout put on this view for mapBindings, so the view's tag is free again.
    this.rootFrame.setTag(null);
    // Stores this binding on root so DataBindingUtil.getBinding(root) can return it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // The lock keeps each read and write of this 64-bit long whole, which Java does not
        // promise for a plain long field.
        mDirtyFlags = 1;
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

  /**
   * Field initializers run after super returns and before the rest of the constructor, so this
   * all-ones start is replaced by 1 when the constructor calls invalidateAll.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
}
