/*
 * Declares typed fields for the five views of one layout on top of the data binding library's
 * ViewDataBinding. The static inflate and bind methods fill in the default binding component when
 * none is given, then hand off to the library, which creates the concrete subclass for this layout
 * id. Through that subclass the fields are set once in the protected constructor.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Instances are never created here; the library returns whichever concrete subclass it has
 * registered for this layout.
 */
public abstract class ActivityPdfviewActionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgLauncher;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView tvAds;

  @NonNull
  public final LinearLayout tvAppName;

  /**
   * _localFieldCount is passed on to ViewDataBinding, which sizes its tracking of observed fields
   * from it.
   */
  protected ActivityPdfviewActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBg, ImageView imgLauncher, ProgressBar progressbar, TextView tvAds,
      LinearLayout tvAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBg = imgBg;
    this.imgLauncher = imgLauncher;
    this.progressbar = progressbar;
    this.tvAds = tvAds;
    this.tvAppName = tvAppName;
  }

  @NonNull
  public static ActivityPdfviewActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads differ from the deprecated ones only in supplying
    // DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPdfviewActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the binding together, so the returned object
    // is already tied to the new views.
    return ViewDataBinding.<ActivityPdfviewActionBinding>inflateInternal(inflater, R.layout.activity_pdfview_action, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPdfviewActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPdfviewActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated view is left detached for the caller to
    // place.
    return ViewDataBinding.<ActivityPdfviewActionBinding>inflateInternal(inflater, R.layout.activity_pdfview_action, null, false, component);
  }

  public static ActivityPdfviewActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPdfviewActionBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's id, and the result is cast to
    // this abstract type.
    return (ActivityPdfviewActionBinding)bind(component, view, R.layout.activity_pdfview_action);
  }
}
