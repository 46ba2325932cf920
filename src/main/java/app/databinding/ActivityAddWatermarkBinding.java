/*
 * Gives typed, non-null access to the views of the activity_tools_add_watermark layout. Both
 * inflate methods load that resource through ViewDataBinding.inflateInternal, and the data binding
 * runtime returns the binding it builds for the layout. That binding hands the views it found to
 * the constructor, which stores each one once in a public final field. A local field count of zero
 * means nothing observable is watched, so the binding never rebinds on its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivityAddWatermarkBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final ShapeableImageView ivPreview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters are not in field order: frameBottom comes first and frameTop third. Both are
   * FrameLayout, so passing them swapped would still compile and bind the wrong frame.
   */
  public ActivityAddWatermarkBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root,
      FrameLayout frameBottom, MaterialButton btnApply, FrameLayout frameTop,
      ShapeableImageView ivPreview, ProgressBar progressBar, TabLayout tabLayout,
      MaterialToolbar toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, 0);
    this.btnApply = btnApply;
    this.frameBottom = frameBottom;
    this.frameTop = frameTop;
    this.ivPreview = ivPreview;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  public static ActivityAddWatermarkBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The inflated root is added to root only when attachToRoot is true, and the null last
    // argument means no DataBindingComponent is used. The result is cast to this type, so a layout
    // bound to another binding class fails here with a ClassCastException.
    return androidx.databinding.ViewDataBinding.<ActivityAddWatermarkBinding>inflateInternal(inflater, R.layout.activity_tools_add_watermark, root, attachToRoot, null);
  }

  public static ActivityAddWatermarkBinding inflate(LayoutInflater inflater) {
    return androidx.databinding.ViewDataBinding.<ActivityAddWatermarkBinding>inflateInternal(inflater, R.layout.activity_tools_add_watermark, null, false, null);
  }
}
