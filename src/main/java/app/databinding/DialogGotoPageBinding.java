/*
 * Abstract binding for the dialog_goto_page layout, with no view fields. Callers get it from the
 * two inflate methods, which differ only in whether a parent is supplied.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class DialogGotoPageBinding extends androidx.databinding.ViewDataBinding {
  /**
   * The component is passed through untyped, which lets the subclass give null.
   */
  public DialogGotoPageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static DialogGotoPageBinding inflate(LayoutInflater inflater, ViewGroup root,
                                              boolean attachToRoot) {
    return androidx.databinding.ViewDataBinding.<DialogGotoPageBinding>inflateInternal(inflater, R.layout.dialog_goto_page, root, attachToRoot, null);
  }

  public static DialogGotoPageBinding inflate(LayoutInflater inflater) {
    return androidx.databinding.ViewDataBinding.<DialogGotoPageBinding>inflateInternal(inflater, R.layout.dialog_goto_page, null, false, null);
  }
}
