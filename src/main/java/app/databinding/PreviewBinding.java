/*
 * Binds a ConstraintLayout-rooted preview screen with a toolbar, a preview image and progress bar,
 * tabs over a ViewPager, a bottom frame with a continue button and a banner container. The public
 * constructor finds the views through mapBindings, passes eight of them to the
 * ActivityAddWatermarkBinding fields and schedules a first rebind. Afterwards the class only
 * tracks a single dirty flag, since it has no variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public final class PreviewBinding extends ActivityAddWatermarkBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the root; these ids take slots 1 to 10.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 1);
    sViewsWithIds.put(mu.bruno.lib.R.id.toolbar, 2);
    sViewsWithIds.put(R.id.tvPreview, 3);
    sViewsWithIds.put(R.id.ivPreview, 4);
    sViewsWithIds.put(R.id.progressBar, 5);
    sViewsWithIds.put(R.id.tabLayout, 6);
    sViewsWithIds.put(R.id.viewPager, 7);
    sViewsWithIds.put(R.id.frameBottom, 8);
    sViewsWithIds.put(R.id.btnContinue, 9);
    sViewsWithIds.put(R.id.bannerContainer, 10);
  }

  public PreviewBinding(View root) {
    // 11 slots: the root at 0 and indices 1 to 10.
    this(root, mapBindings(null, root, 11, null, sViewsWithIds));
  }

  // Receives the views looked up once by mapBindings, indexed as in sViewsWithIds.
  private PreviewBinding(View root, Object[] bindings) {
    // Slot numbers come from sViewsWithIds, for example the preview image at 4 and the ViewPager
    // at 7; the parent's parameter order differs from slot order, so both must change together.
    super(null, root, (FrameLayout) bindings[10], (MaterialButton) bindings[9], (FrameLayout) bindings[8],
        (ShapeableImageView) bindings[4], (ProgressBar) bindings[5], (TabLayout) bindings[6],
        (MaterialToolbar) bindings[2], (ViewPager) bindings[7]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Lets DataBindingUtil.getBinding(root) return this binding.
    setRootTag(root);
    invalidateAll();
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
   * Replaced by 1 when the constructor calls invalidateAll, because field initializers run right
   * after super returns.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
}
