/*
 * Inflates a two-button dialog layout with no parent, fetches five required views in order, and
 * stores them with the root as variant 0. The first lookup that returns null ends the sequence,
 * and its resource name is reported in a NullPointerException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class DialogApplyAllBinding implements ViewBinding {
  // Selects the layout this binding was built for, and with it the type of the root view.
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View btnApply;

  @NonNull
  public final View btnCancel;

  @NonNull
  public final View ivIcon;

  @NonNull
  public final View tvMessage;

  @NonNull
  public final View tvTitle;

  public DialogApplyAllBinding(@NonNull ViewGroup rootView, @NonNull View btnApply,
      @NonNull View btnCancel, @NonNull View ivIcon,
      @NonNull View tvMessage, @NonNull View tvTitle, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.ivIcon = ivIcon;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // All branches return the same rootView; the cast throws ClassCastException if the root's type
    // does not match the variant, so a binding made by inflate, which uses variant 0, needs a
    // MaterialCardView root.
    switch (variant) {
      case 0:
        return (MaterialCardView) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  @NonNull
  public static DialogApplyAllBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_pe_apply_all, null, false);
    int id;
    // id is assigned before each lookup so that, after a break, it names the view that was
    // missing; with btn_cancel absent the message names btn_cancel, and the icon, message and
    // title are not looked up.
    missingId: {
      id = R.id.btn_apply;
      MaterialButton btnApply = (MaterialButton) app.util.ImageUtils.findChildViewById(id, root);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = (MaterialButton) app.util.ImageUtils.findChildViewById(id, root);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = (AppCompatImageView) app.util.ImageUtils.findChildViewById(id, root);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_message;
      MaterialTextView tvMessage = (MaterialTextView) app.util.ImageUtils.findChildViewById(id, root);
      if (tvMessage == null) {
        break missingId;
      }

      // Unlike the other ids, this one comes from a library module's R class rather than the
      // app's.
      id = mu.bruno.lib.R.id.tv_title;
      MaterialTextView tvTitle = (MaterialTextView) app.util.ImageUtils.findChildViewById(id, root);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast must agree with variant 0, which getRoot maps to MaterialCardView.
      return new DialogApplyAllBinding((MaterialCardView) root, btnApply, btnCancel, ivIcon,
          tvMessage, tvTitle, 0);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
