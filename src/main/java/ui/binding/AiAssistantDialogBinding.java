/*
 * Inflates a dialog layout with no parent, looks up five required child views in a fixed order,
 * and wraps four of them with the root in a binding tagged as variant 2. A null lookup stops the
 * sequence and raises a NullPointerException naming that view's resource, so the first missing id
 * in order is the one reported. getRoot returns the same root, cast to the type its variant
 * expects.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.viewbinding.ViewBinding;

public final class AiAssistantDialogBinding implements ViewBinding {
  // Selects the layout this binding was built for, and with it the type of the root view.
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View cancel;

  @NonNull
  public final View dialogTitle;

  @NonNull
  public final View tryAiAssistant;

  @NonNull
  public final View upgradePdfPro;

  // The same views under the names the sheets and the filter rows read.
  @NonNull
  public final View cancelButton;

  @NonNull
  public final View tryAssistantLayout;

  @NonNull
  public final View upgradeLayout;

  /**
   * Each of the last three View arguments is stored twice, under its own name and under an alias,
   * so both fields refer to the same object; a listener set through cancelButton is set on cancel.
   */
  public AiAssistantDialogBinding(@NonNull ViewGroup rootView,
      @NonNull View cancel, @NonNull View dialogTitle,
      @NonNull View tryAiAssistant, @NonNull View upgradePdfPro, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogTitle = dialogTitle;
    this.tryAiAssistant = tryAiAssistant;
    this.upgradePdfPro = upgradePdfPro;
    this.cancelButton = cancel;
    this.tryAssistantLayout = tryAiAssistant;
    this.upgradeLayout = upgradePdfPro;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every branch returns the same rootView; the cast only checks that it has the type the
    // variant expects, and throws ClassCastException otherwise, for example a RelativeLayout root
    // passed with variant 3.
    switch (variant) {
      case 0:
        return (FrameLayout) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      case 2:
        return (RelativeLayout) rootView;
      case 3:
        return (LinearLayout) rootView;
      case 4:
        return (ConstraintLayout) rootView;
      default:
        return (LinearLayout) rootView;
    }
  }

  @NonNull
  public static AiAssistantDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the view detached; the caller must add it
    // somewhere, such as a dialog's content.
    View root = inflater.inflate(R.layout.dialog_v4_ai_assistant, null, false);
    int id;
    // id is set before each lookup, so after a break it still holds the missing view's id; if
    // try_ai_assistant is absent, the exception names that id and upgrade_pdf_pro is never looked
    // up.
    missingId: {
      // The badge must be present but is not kept in the binding.
      id = R.id.ads_badge;
      ImageView adsBadge = (ImageView) app.util.ImageUtils.findChildViewById(id, root);
      if (adsBadge == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = (TextView) app.util.ImageUtils.findChildViewById(id, root);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = (TextView) app.util.ImageUtils.findChildViewById(id, root);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.try_ai_assistant;
      RelativeLayout tryAiAssistant = (RelativeLayout) app.util.ImageUtils.findChildViewById(id, root);
      if (tryAiAssistant == null) {
        break missingId;
      }

      id = R.id.upgrade_pdf_pro;
      LinearLayout upgradePdfPro = (LinearLayout) app.util.ImageUtils.findChildViewById(id, root);
      if (upgradePdfPro == null) {
        break missingId;
      }

      // Variant 2 matches the RelativeLayout cast here, so getRoot's case 2 cast succeeds; this
      // cast throws ClassCastException if the layout's root is another type.
      return new AiAssistantDialogBinding((RelativeLayout) root, cancel, dialogTitle,
          tryAiAssistant, upgradePdfPro, 2);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
