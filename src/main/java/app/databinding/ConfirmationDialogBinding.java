/*
 * Typed holder for the confirmation dialog layout's two AppCompatButtons, created through inflate
 * methods that delegate to ViewDataBinding.inflateInternal with the default DataBindingComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ConfirmationDialogBinding extends ViewDataBinding { public final AppCompatButton confirmButton; public final AppCompatButton cancelButton;
 /**
  * The one-argument inflate is the three-argument form with no parent and attachToRoot false. The
  * constructor passes 0 local observable fields to ViewDataBinding and stores btnOk as
  * confirmButton and btnCancel as cancelButton.
  */
 public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) { return ViewDataBinding.<ConfirmationDialogBinding>inflateInternal(inflater, com.briteto.pdfreader.pdfviewer.R.layout.confirmation_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent()); } public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) { return ViewDataBinding.<ConfirmationDialogBinding>inflateInternal(inflater, com.briteto.pdfreader.pdfviewer.R.layout.confirmation_dialog, null, false, DataBindingUtil.getDefaultComponent()); } public ConfirmationDialogBinding(DataBindingComponent _bindingComponent, View _root, AppCompatButton btnOk, AppCompatButton btnCancel) { super(_bindingComponent, _root, 0); this.confirmButton = btnOk; this.cancelButton = btnCancel; } }
