package com.ixronia.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixronia.mediapicker.R;

/**
 * Binds the mp_layout_media_preview layout and exposes its six id-bearing views as non-null final
 * fields.
 */
public abstract class MpLayoutMediaPreviewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton mpBtnSelect;

  @NonNull
  public final AppCompatImageView mpIvMedia;

  @NonNull
  public final ShapeableImageView mpIvPlay;

  @NonNull
  public final AppCompatImageButton mpIvSound;

  @NonNull
  public final MaterialToolbar mpToolbar;

  @NonNull
  public final VideoView mpVvMedia;

  /**
   * The parameter order here is fixed; the subclass passes each view from its own slot in the
   * bindings array, so the two must be kept in step.
   */
  protected MpLayoutMediaPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton mpBtnSelect, AppCompatImageView mpIvMedia, ShapeableImageView mpIvPlay,
      AppCompatImageButton mpIvSound, MaterialToolbar mpToolbar, VideoView mpVvMedia) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mpBtnSelect = mpBtnSelect;
    this.mpIvMedia = mpIvMedia;
    this.mpIvPlay = mpIvPlay;
    this.mpIvSound = mpIvSound;
    this.mpToolbar = mpToolbar;
    this.mpVvMedia = mpVvMedia;
  }

  @NonNull
  public static MpLayoutMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent taken from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated
   */
  @Deprecated
  @NonNull
  public static MpLayoutMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; root also supplies the layout
    // params either way.
    return ViewDataBinding.<MpLayoutMediaPreviewBinding>inflateInternal(inflater, R.layout.mp_layout_media_preview, root, attachToRoot, component);
  }

  @NonNull
  public static MpLayoutMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated
   */
  @Deprecated
  @NonNull
  public static MpLayoutMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<MpLayoutMediaPreviewBinding>inflateInternal(inflater, R.layout.mp_layout_media_preview, null, false, component);
  }

  public static MpLayoutMediaPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated
   */
  @Deprecated
  public static MpLayoutMediaPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from mp_layout_media_preview.
    return (MpLayoutMediaPreviewBinding)bind(component, view, R.layout.mp_layout_media_preview);
  }
}
