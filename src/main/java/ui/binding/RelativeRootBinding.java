/*
 * Wraps a root and one content view for several layouts, with variant recording which layout it is
 * so getRoot can cast the root to its expected type.
 */
package ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class RelativeRootBinding implements ViewBinding {
  // Selects the layout this binding was built for, and with it the type of the root view.
  public final int variant;

  @NonNull
  public final ViewGroup root;

  @NonNull
  public final View content;

  /**
   * Takes variant, content and then root, unlike the other bindings here, which take the root
   * first; the variant passed must match the root's real type or getRoot throws
   * ClassCastException.
   */
  public RelativeRootBinding(int variant, @NonNull View content, @NonNull ViewGroup rootView) {
    this.variant = variant;
    this.root = rootView;
    this.content = content;
  }

  public RelativeRootBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull EditText content) {
    // Variant 2 maps to RelativeLayout in getRoot, agreeing with this constructor's root type.
    this.variant = 2;
    this.root = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    switch (variant) {
      case 0:
        return (LinearLayout) root;
      case 1:
        return (MaterialCardView) root;
      case 2:
        return (RelativeLayout) root;
      case 3:
        return (LinearLayout) root;
      default:
        return (RelativeLayout) root;
    }
  }

}
