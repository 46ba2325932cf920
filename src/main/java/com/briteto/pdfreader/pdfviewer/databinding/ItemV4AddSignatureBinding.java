/*
 * View binding for item_v4_add_signature, whose root RelativeLayout is itself the add-signature
 * button. bind null-checks and casts the root, then stores that one object as both rootView and
 * btnAddSignature. The inflate overloads route through bind after optionally attaching the view.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

public final class ItemV4AddSignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same instance as rootView, so a listener set on it covers the whole item.
   */
  @NonNull
  public final RelativeLayout btnAddSignature;

  private ItemV4AddSignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnAddSignature) {
    this.rootView = rootView;
    this.btnAddSignature = btnAddSignature;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemV4AddSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemV4AddSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_v4_add_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemV4AddSignatureBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // This explicit check covers callers that pass null despite the annotation.
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the button. A root of any other type fails
    // here with ClassCastException.
    RelativeLayout btnAddSignature = (RelativeLayout) rootView;

    return new ItemV4AddSignatureBinding((RelativeLayout) rootView, btnAddSignature);
  }
}
