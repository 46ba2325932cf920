/*
 * Declares the abstract data-binding class for the confirmation_dialog layout, exposing its cancel
 * and delete buttons and its text view as final fields. Each inflate and bind overload routes
 * through ViewDataBinding with the layout id, which creates the concrete binding and fills these
 * fields. The overloads without a component pass DataBindingUtil's default component.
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

public abstract class ConfirmationDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final TextView tvConfirmText;

  /**
   * Protected because only a concrete subclass calls it. The three views are expected from that
   * subclass's lookup, and the component, root and local field count go to ViewDataBinding
   * unchanged.
   */
  protected ConfirmationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnDelete, TextView tvConfirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.tvConfirmText = tvConfirmText;
  }

  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and builds the matching concrete binding class for it. The
    // parent and attach flag follow LayoutInflater's own meaning.
    return ViewDataBinding.<ConfirmationDialogBinding>inflateInternal(inflater, R.layout.confirmation_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the dialog's root comes back standalone for the caller to
    // place, for example as dialog content.
    return ViewDataBinding.<ConfirmationDialogBinding>inflateInternal(inflater, R.layout.confirmation_dialog, null, false, component);
  }

  public static ConfirmationDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfirmationDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from confirmation_dialog, which the layout
    // id passed here identifies.
    return (ConfirmationDialogBinding)bind(component, view, R.layout.confirmation_dialog);
  }
}
