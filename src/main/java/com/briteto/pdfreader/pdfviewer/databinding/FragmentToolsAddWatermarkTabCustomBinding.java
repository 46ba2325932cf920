/*
 * Holds typed references to the seventeen controls of the fragment_tools_add_watermark_tab_custom
 * layout: rotation buttons, a logo card with its image, remove icon and label, a text field, font
 * and color lists, two switches, a count spinner and four seek bars. The static factories either
 * inflate that layout or bind an existing view through ViewDataBinding helpers. The concrete
 * binding those helpers produce passes every view to the protected constructor, which stores each
 * one in a final field. The forms without a component argument forward DataBindingUtil's default
 * component; the forms that take one are marked deprecated.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentToolsAddWatermarkTabCustomBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnRotateNone;

  @NonNull
  public final MaterialButton btnRotateTlBr;

  @NonNull
  public final MaterialButton btnRotateTrBl;

  @NonNull
  public final MaterialCardView cardLogo;

  @NonNull
  public final AppCompatEditText edtBranchName;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivLogoRemove;

  @NonNull
  public final RecyclerView rcvColor;

  @NonNull
  public final RecyclerView rcvFont;

  @NonNull
  public final AppCompatSeekBar sbAlpha;

  @NonNull
  public final AppCompatSeekBar sbMargin;

  @NonNull
  public final AppCompatSeekBar sbShadow;

  @NonNull
  public final AppCompatSeekBar sbTextSize;

  @NonNull
  public final AppCompatSpinner spnWatermarkCount;

  @NonNull
  public final MaterialSwitch swLogoShadow;

  @NonNull
  public final MaterialSwitch swLogoTint;

  @NonNull
  public final MaterialTextView tvLogo;

  /**
   * The arguments follow the alphabetical order of the field names, not the layout order. For
   * example, rcvColor comes before rcvFont and sbShadow before sbTextSize, even though the layout
   * lists them the other way round. A subclass that swaps two arguments of the same type still
   * compiles but binds the wrong view.
   */
  protected FragmentToolsAddWatermarkTabCustomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnRotateNone, MaterialButton btnRotateTlBr,
      MaterialButton btnRotateTrBl, MaterialCardView cardLogo, AppCompatEditText edtBranchName,
      AppCompatImageView ivLogo, AppCompatImageView ivLogoRemove, RecyclerView rcvColor,
      RecyclerView rcvFont, AppCompatSeekBar sbAlpha, AppCompatSeekBar sbMargin,
      AppCompatSeekBar sbShadow, AppCompatSeekBar sbTextSize, AppCompatSpinner spnWatermarkCount,
      MaterialSwitch swLogoShadow, MaterialSwitch swLogoTint, MaterialTextView tvLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRotateNone = btnRotateNone;
    this.btnRotateTlBr = btnRotateTlBr;
    this.btnRotateTrBl = btnRotateTrBl;
    this.cardLogo = cardLogo;
    this.edtBranchName = edtBranchName;
    this.ivLogo = ivLogo;
    this.ivLogoRemove = ivLogoRemove;
    this.rcvColor = rcvColor;
    this.rcvFont = rcvFont;
    this.sbAlpha = sbAlpha;
    this.sbMargin = sbMargin;
    this.sbShadow = sbShadow;
    this.sbTextSize = sbTextSize;
    this.spnWatermarkCount = spnWatermarkCount;
    this.swLogoShadow = swLogoShadow;
    this.swLogoTint = swLogoTint;
    this.tvLogo = tvLogo;
  }

  @NonNull
  public static FragmentToolsAddWatermarkTabCustomBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup root,
      final boolean attachToRoot) {
    // Passes root and attachToRoot through unchanged, so the inflated view joins root only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolsAddWatermarkTabCustomBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup root,
      final boolean attachToRoot, @Nullable final Object component) {
    // Uses this layout's id, so the result always describes
    // fragment_tools_add_watermark_tab_custom, whichever root is given.
    return ViewDataBinding.<FragmentToolsAddWatermarkTabCustomBinding>inflateInternal(inflater, R.layout.fragment_tools_add_watermark_tab_custom, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentToolsAddWatermarkTabCustomBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolsAddWatermarkTabCustomBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final Object component) {
    // The null parent means no layout params come from a container; they are set when the caller
    // adds the view.
    return ViewDataBinding.<FragmentToolsAddWatermarkTabCustomBinding>inflateInternal(inflater, R.layout.fragment_tools_add_watermark_tab_custom, null, false, component);
  }

  public static FragmentToolsAddWatermarkTabCustomBinding bind(@NonNull final View view) {
    // Expects a view inflated from this layout; the default component is fetched again on each
    // call.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentToolsAddWatermarkTabCustomBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id tells the helper which binding to build for the view, and the result is
    // narrowed to this type.
    return (FragmentToolsAddWatermarkTabCustomBinding)bind(component, view, R.layout.fragment_tools_add_watermark_tab_custom);
  }
}
