/*
 * Abstract binding for the popup_enter_file_name layout. It exposes two buttons, a text field and
 * its layout as public final fields, set once by the constructor. The inflate overloads load that
 * resource through ViewDataBinding.inflateInternal without a binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class PopupEnterFileNameBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Assigned in the static block rather than inline, so it is not a compile-time constant: other
   * classes read the field at run time instead of inlining 0.
   */
  public static final int DEFAULT_VALUE;

  @NonNull
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputLayout tilName;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * btnNegative and btnPositive are both MaterialButton and sit next to each other, so swapping
   * them compiles.
   */
  public PopupEnterFileNameBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root,
      MaterialButton btnNegative, MaterialButton btnPositive, TextInputEditText edtName,
      TextInputLayout tilName) {
    super(_bindingComponent, _root, 0);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.edtName = edtName;
    this.tilName = tilName;
  }

  public static PopupEnterFileNameBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return androidx.databinding.ViewDataBinding.<PopupEnterFileNameBinding>inflateInternal(inflater, R.layout.popup_enter_file_name, root, attachToRoot, null);
  }

  public static PopupEnterFileNameBinding inflate(LayoutInflater inflater) {
    return androidx.databinding.ViewDataBinding.<PopupEnterFileNameBinding>inflateInternal(inflater, R.layout.popup_enter_file_name, null, false, null);
  }
}
