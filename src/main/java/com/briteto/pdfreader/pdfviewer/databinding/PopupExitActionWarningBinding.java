/*
 * Declares the typed views of the exit warning popup, two buttons plus title and description
 * texts, over ViewDataBinding. Every inflate and bind variant resolves through ViewDataBinding
 * using R.layout.popup_exit_action_warning, and variants without a component use
 * DataBindingUtil.getDefaultComponent(). The fields are assigned once, in the constructor, by
 * whichever subclass the data binding library creates for the layout.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class PopupExitActionWarningBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final MaterialTextView tvDesc;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * The four view arguments are passed positionally; tvDesc and tvTitle, and likewise the two
   * buttons, share a type, so swapping them would compile yet bind the wrong widgets.
   */
  protected PopupExitActionWarningBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnNegative, MaterialButton btnPositive,
      MaterialTextView tvDesc, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static PopupExitActionWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is supplied here, so this equals calling the deprecated four-argument
    // form with getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupExitActionWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root must be non-null, since the inflated view is added to it.
    return ViewDataBinding.<PopupExitActionWarningBinding>inflateInternal(inflater, R.layout.popup_exit_action_warning, root, attachToRoot, component);
  }

  @NonNull
  public static PopupExitActionWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupExitActionWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates with no parent and without attaching, so the caller places the returned root
    // itself.
    return ViewDataBinding.<PopupExitActionWarningBinding>inflateInternal(inflater, R.layout.popup_exit_action_warning, null, false, component);
  }

  public static PopupExitActionWarningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupExitActionWarningBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already come from this layout; bind looks up the binding class by the layout
    // id and casts the result to this type.
    return (PopupExitActionWarningBinding)bind(component, view, R.layout.popup_exit_action_warning);
  }
}
