/*
 * Holds typed references to nine controls of the fragment_tools_add_watermark_tab_basic layout:
 * three rotation buttons, two cards, a list, a count spinner and two seek bars. The static
 * factories inflate that layout, or bind an existing view, through ViewDataBinding helpers. The
 * concrete binding those helpers yield fills these fields by calling the protected constructor.
 * The forms without a component argument forward DataBindingUtil's default component; the forms
 * that take a component are marked deprecated.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public abstract class FragmentToolsAddWatermarkTabBasicBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnRotateNone;

  @NonNull
  public final MaterialButton btnRotateTlBr;

  @NonNull
  public final MaterialButton btnRotateTrBl;

  @NonNull
  public final MaterialCardView cardAddWatermarkLarge;

  @NonNull
  public final MaterialCardView cardAddWatermarkSmall;

  @NonNull
  public final RecyclerView rcvWatermark;

  @NonNull
  public final AppCompatSeekBar sbAlpha;

  @NonNull
  public final AppCompatSeekBar sbMargin;

  @NonNull
  public final AppCompatSpinner spnWatermarkCount;

  /**
   * The arguments follow the alphabetical order of the fields, not the order of the views in the
   * layout, so a subclass must pass each view in its matching slot.
   */
  protected FragmentToolsAddWatermarkTabBasicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnRotateNone, MaterialButton btnRotateTlBr,
      MaterialButton btnRotateTrBl, MaterialCardView cardAddWatermarkLarge,
      MaterialCardView cardAddWatermarkSmall, RecyclerView rcvWatermark, AppCompatSeekBar sbAlpha,
      AppCompatSeekBar sbMargin, AppCompatSpinner spnWatermarkCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRotateNone = btnRotateNone;
    this.btnRotateTlBr = btnRotateTlBr;
    this.btnRotateTrBl = btnRotateTrBl;
    this.cardAddWatermarkLarge = cardAddWatermarkLarge;
    this.cardAddWatermarkSmall = cardAddWatermarkSmall;
    this.rcvWatermark = rcvWatermark;
    this.sbAlpha = sbAlpha;
    this.sbMargin = sbMargin;
    this.spnWatermarkCount = spnWatermarkCount;
  }

  @NonNull
  public static FragmentToolsAddWatermarkTabBasicBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup root,
      final boolean attachToRoot) {
    // Passes root and attachToRoot through unchanged, so the inflated view is added to root only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolsAddWatermarkTabBasicBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup root,
      final boolean attachToRoot, @Nullable final Object component) {
    return ViewDataBinding.<FragmentToolsAddWatermarkTabBasicBinding>inflateInternal(inflater, R.layout.fragment_tools_add_watermark_tab_basic, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentToolsAddWatermarkTabBasicBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller is responsible for adding the
    // root to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolsAddWatermarkTabBasicBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final Object component) {
    return ViewDataBinding.<FragmentToolsAddWatermarkTabBasicBinding>inflateInternal(inflater, R.layout.fragment_tools_add_watermark_tab_basic, null, false, component);
  }

  public static FragmentToolsAddWatermarkTabBasicBinding bind(@NonNull final View view) {
    // Expects a view that was inflated from this layout; the default component is fetched again on
    // each call.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentToolsAddWatermarkTabBasicBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id tells the helper which binding to build for the view, and the result is
    // narrowed to this type.
    return (FragmentToolsAddWatermarkTabBasicBinding)bind(component, view, R.layout.fragment_tools_add_watermark_tab_basic);
  }
}
