/*
 * Declares the typed views of the rename dialog: cancel and save buttons, a name EditText and a
 * title. Each inflate and bind call routes into ViewDataBinding with R.layout.rename_dialog, and
 * calls without a component pass DataBindingUtil.getDefaultComponent(). The subclass the library
 * builds for the layout sets the four public fields once in the constructor.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class RenameDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnRenameCancel;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvTitle;

  /**
   * The two AppCompatButton arguments come first and are easy to swap, since either order
   * compiles; btnRenameCancel must stay before btnSave.
   */
  protected RenameDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnRenameCancel, AppCompatButton btnSave, EditText etName, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRenameCancel = btnRenameCancel;
    this.btnSave = btnSave;
    this.etName = etName;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This forwards with the default component, so it matches the four-argument form given
    // getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true needs a non-null root to add the view to; false still uses root for layout
    // params.
    return ViewDataBinding.<RenameDialogBinding>inflateInternal(inflater, R.layout.rename_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates with no parent and no attachment, so the returned root is not yet in any
    // hierarchy.
    return ViewDataBinding.<RenameDialogBinding>inflateInternal(inflater, R.layout.rename_dialog, null, false, component);
  }

  public static RenameDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RenameDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // No inflation happens here; the view must have been inflated from rename_dialog, or the
    // binding mapped for its layout will not be this type.
    return (RenameDialogBinding)bind(component, view, R.layout.rename_dialog);
  }
}
