/*
 * Declares typed view fields for the enter-file-name popup on top of ViewDataBinding. The inflate
 * and bind overloads all route to ViewDataBinding, which builds the concrete subclass for
 * R.layout.popup_enter_file_name and returns it under this type. Overloads without a component
 * fill in DataBindingUtil.getDefaultComponent(), so both kinds end in the same call. The subclass
 * sets the five fields once, in this constructor, from the views it finds.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class PopupEnterFileNameBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The subclass passes 0, and each widget
   * argument arrives already cast from its mapped slot.
   */
  protected PopupEnterFileNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnNegative, MaterialButton btnPositive, TextInputEditText edtName,
      TextInputLayout tilName, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.edtName = edtName;
    this.tilName = tilName;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static PopupEnterFileNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates with the default component, so the result matches calling the four-argument
    // form with getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupEnterFileNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding class mapped to its id. The
    // generic cast depends on that mapping giving a subclass of this type.
    return ViewDataBinding.<PopupEnterFileNameBinding>inflateInternal(inflater, R.layout.popup_enter_file_name, root, attachToRoot, component);
  }

  @NonNull
  public static PopupEnterFileNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupEnterFileNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This behaves like the four-argument form with no parent and attachToRoot set to false, so
    // the caller must attach the root itself.
    return ViewDataBinding.<PopupEnterFileNameBinding>inflateInternal(inflater, R.layout.popup_enter_file_name, null, false, component);
  }

  public static PopupEnterFileNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupEnterFileNameBinding bind(@NonNull View view, @Nullable Object component) {
    // bind does not inflate anything. It expects a view already inflated from this layout and
    // casts the binding created for that layout id.
    return (PopupEnterFileNameBinding)bind(component, view, R.layout.popup_enter_file_name);
  }
}
