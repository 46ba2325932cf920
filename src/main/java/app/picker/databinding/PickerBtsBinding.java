/*
 * Holds typed references to the picker bottom sheet's views and to two included bindings: the list
 * layout and the media preview. It inflates the sheet layout through
 * ViewDataBinding.inflateInternal. Unlike the single-layout bindings, it registers two observable
 * fields with the superclass. The concrete class uses those two fields to watch the two included
 * bindings. The tab layout, view pager, toolbar, and the bottom bar with its selected-count text
 * and continue button are exposed for callers to wire up.
 */
package app.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public abstract class PickerBtsBinding extends ViewDataBinding {

  /**
   * An included binding rather than a view; its own views are reached through it, for example
   * dataLayout.recyclerView.
   */
  @NonNull public final LayoutDataBinding dataLayout;
  @NonNull public final LinearLayoutCompat bottomBar;
  @NonNull public final MaterialButton continueButton;
  @NonNull public final FrameLayout dragHandle;
  @NonNull public final FrameLayout frameToolbar;
  @NonNull public final MediaPreviewBinding mediaPreviewLayout;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final MaterialToolbar toolbar;
  @NonNull public final AppCompatTextView tvSelectedItems;
  @NonNull public final ViewPager viewPager;

  public PickerBtsBinding(DataBindingComponent _bindingComponent, View _root,
      LayoutDataBinding dataLayout, LinearLayoutCompat bottomBar, MaterialButton continueButton,
      FrameLayout dragHandle, FrameLayout frameToolbar, MediaPreviewBinding mediaPreviewLayout,
      TabLayout tabLayout, MaterialToolbar toolbar, AppCompatTextView tvSelectedItems,
      ViewPager viewPager) {
    // Two local fields; the concrete onFieldChange treats index 0 as the media preview include and
    // index 1 as the data include.
    super(_bindingComponent, _root, 2);
    this.dataLayout = dataLayout;
    this.bottomBar = bottomBar;
    this.continueButton = continueButton;
    this.dragHandle = dragHandle;
    this.frameToolbar = frameToolbar;
    this.mediaPreviewLayout = mediaPreviewLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvSelectedItems = tvSelectedItems;
    this.viewPager = viewPager;
  }

  @NonNull
  public static PickerBtsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<PickerBtsBinding>inflateInternal(inflater, R.layout.mp_fragment_bts_picker, root, attachToRoot, null);
  }

  @NonNull
  public static PickerBtsBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<PickerBtsBinding>inflateInternal(inflater, R.layout.mp_fragment_bts_picker, null, false, null);
  }
}
