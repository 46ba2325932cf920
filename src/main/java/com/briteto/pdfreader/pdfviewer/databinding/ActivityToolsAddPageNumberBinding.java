/*
 * Gives typed access to the views of the page-number settings screen: buttons, an edit field, seek
 * bars, color and font lists, a preview, and the app bar, banner and bottom containers. It extends
 * the data binding library's ViewDataBinding. The static inflate and bind methods resolve the
 * binding component and pass the layout id to the library, which constructs the concrete
 * implementation and sets the twenty-one view fields through the protected constructor.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * The concrete implementation for this layout supplies every constructor argument by looking up
 * the layout's ids.
 */
public abstract class ActivityToolsAddPageNumberBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnPositionB;

  @NonNull
  public final MaterialButton btnPositionL;

  @NonNull
  public final MaterialButton btnPositionR;

  @NonNull
  public final MaterialButton btnPositionT;

  @NonNull
  public final AppCompatEditText edtStartNumber;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final ShapeableImageView ivPreview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rcvColor;

  @NonNull
  public final RecyclerView rcvFont;

  /**
   * The four seek bars are exposed as raw widgets; this class holds no range or listener for them.
   */
  @NonNull
  public final AppCompatSeekBar sbAlpha;

  @NonNull
  public final AppCompatSeekBar sbMargin;

  @NonNull
  public final AppCompatSeekBar sbShadow;

  @NonNull
  public final AppCompatSeekBar sbTextSize;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView tvPositionHorizontal;

  @NonNull
  public final MaterialTextView tvPositionVertical;

  @NonNull
  public final MaterialTextView tvPreview;

  /**
   * The parameters follow the alphabetical order of the fields, and the implementation must pass
   * its views in exactly that order, or views of the same type would go to the wrong field without
   * any error.
   */
  protected ActivityToolsAddPageNumberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, FrameLayout bannerContainer,
      MaterialButton btnContinue, MaterialButton btnPositionB, MaterialButton btnPositionL,
      MaterialButton btnPositionR, MaterialButton btnPositionT, AppCompatEditText edtStartNumber,
      FrameLayout frameBottom, ShapeableImageView ivPreview, ProgressBar progressBar,
      RecyclerView rcvColor, RecyclerView rcvFont, AppCompatSeekBar sbAlpha,
      AppCompatSeekBar sbMargin, AppCompatSeekBar sbShadow, AppCompatSeekBar sbTextSize,
      MaterialToolbar toolbar, MaterialTextView tvPositionHorizontal,
      MaterialTextView tvPositionVertical, MaterialTextView tvPreview) {
    // ViewDataBinding keeps the root and binding component; only the typed view fields are set
    // here.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.bannerContainer = bannerContainer;
    this.btnContinue = btnContinue;
    this.btnPositionB = btnPositionB;
    this.btnPositionL = btnPositionL;
    this.btnPositionR = btnPositionR;
    this.btnPositionT = btnPositionT;
    this.edtStartNumber = edtStartNumber;
    this.frameBottom = frameBottom;
    this.ivPreview = ivPreview;
    this.progressBar = progressBar;
    this.rcvColor = rcvColor;
    this.rcvFont = rcvFont;
    this.sbAlpha = sbAlpha;
    this.sbMargin = sbMargin;
    this.sbShadow = sbShadow;
    this.sbTextSize = sbTextSize;
    this.toolbar = toolbar;
    this.tvPositionHorizontal = tvPositionHorizontal;
    this.tvPositionVertical = tvPositionVertical;
    this.tvPreview = tvPreview;
  }

  @NonNull
  public static ActivityToolsAddPageNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component so it matches the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsAddPageNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library picks the implementation class from the layout id, inflates the view, and
    // returns the typed binding.
    return ViewDataBinding.<ActivityToolsAddPageNumberBinding>inflateInternal(inflater, R.layout.activity_tools_add_page_number, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityToolsAddPageNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsAddPageNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is not attached anywhere.
    return ViewDataBinding.<ActivityToolsAddPageNumberBinding>inflateInternal(inflater, R.layout.activity_tools_add_page_number, null, false, component);
  }

  public static ActivityToolsAddPageNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityToolsAddPageNumberBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the library result to this abstract type; the object is an instance of the
    // registered implementation.
    return (ActivityToolsAddPageNumberBinding)bind(component, view, R.layout.activity_tools_add_page_number);
  }
}
