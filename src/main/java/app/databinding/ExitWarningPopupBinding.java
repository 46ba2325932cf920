/*
 * Declares the binding for the popup_exit_action_warning layout, holding its negative and positive
 * buttons; the inflate methods delegate to ViewDataBinding so the mapper builds a concrete
 * subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;

public abstract class ExitWarningPopupBinding extends ViewDataBinding {
  /**
   * Zero, matching the local field count the constructor passes to ViewDataBinding.
   */
  public static final int LOCAL_FIELD_COUNT;

  public final MaterialButton btnNegative;

  public final MaterialButton btnPositive;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  public ExitWarningPopupBinding(DataBindingComponent bindingComponent, View root,
      MaterialButton btnNegative, MaterialButton btnPositive) {
    super(bindingComponent, root, 0);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
  }

  public static ExitWarningPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root; the buttons are set on the
    // returned binding at once.
    return ViewDataBinding.<ExitWarningPopupBinding>inflateInternal(inflater, R.layout.popup_exit_action_warning, root, attachToRoot, null);
  }

  public static ExitWarningPopupBinding inflate(LayoutInflater inflater) {
    return ViewDataBinding.<ExitWarningPopupBinding>inflateInternal(inflater, R.layout.popup_exit_action_warning, null, false, null);
  }
}
