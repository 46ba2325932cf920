/*
 * Declares the abstract data-binding class for the details_dialog layout. It exposes one OK button
 * and eleven text views as final fields, in pairs of title and value views for name, file path,
 * size, date and permission, plus a details text. The inflate and bind overloads all go through
 * ViewDataBinding with the details_dialog layout id. The library creates the concrete subclass
 * that fills these fields. Overloads without a component fall back to DataBindingUtil's default
 * component.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class DetailsDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnDetailOk;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvFilePath;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPermission;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTitleDate;

  @NonNull
  public final TextView tvTitleFile;

  @NonNull
  public final TextView tvTitleName;

  @NonNull
  public final TextView tvTitlePermission;

  @NonNull
  public final TextView tvTitleSize;

  /**
   * Protected so only a concrete subclass calls it. The views arrive in alphabetical order of
   * field name, which that subclass must match. The first three arguments go to ViewDataBinding
   * unchanged.
   */
  protected DetailsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnDetailOk, TextView tvDate, TextView tvDetails, TextView tvFilePath,
      TextView tvName, TextView tvPermission, TextView tvSize, TextView tvTitleDate,
      TextView tvTitleFile, TextView tvTitleName, TextView tvTitlePermission,
      TextView tvTitleSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDetailOk = btnDetailOk;
    this.tvDate = tvDate;
    this.tvDetails = tvDetails;
    this.tvFilePath = tvFilePath;
    this.tvName = tvName;
    this.tvPermission = tvPermission;
    this.tvSize = tvSize;
    this.tvTitleDate = tvTitleDate;
    this.tvTitleFile = tvTitleFile;
    this.tvTitleName = tvTitleName;
    this.tvTitlePermission = tvTitlePermission;
    this.tvTitleSize = tvTitleSize;
  }

  @NonNull
  public static DetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload with the default component. When attachToRoot is true,
    // the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates details_dialog and returns the binding the library builds for it,
    // cast to this type.
    return ViewDataBinding.<DetailsDialogBinding>inflateInternal(inflater, R.layout.details_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static DetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the four-argument form with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root comes back detached, ready to be set as the content of a dialog.
    return ViewDataBinding.<DetailsDialogBinding>inflateInternal(inflater, R.layout.details_dialog, null, false, component);
  }

  public static DetailsDialogBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view. The cast holds
    // only for views inflated from details_dialog.
    return (DetailsDialogBinding)bind(component, view, R.layout.details_dialog);
  }
}
