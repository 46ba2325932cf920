/*
 * Binds the AI assistant dialog layout: a RelativeLayout root holding a badge image, a cancel
 * label, a nested RelativeLayout and a LinearLayout. inflate creates the view tree and hands its
 * root to bind. bind checks four required children in a fixed order, stops at the first one absent
 * and reports it by resource name. Otherwise it stores all four in final fields that stay fixed
 * once built. getRoot returns the same root that bind received.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class DialogV4AiAssistantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adsBadge;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RelativeLayout tryAiAssistant;

  @NonNull
  public final LinearLayout upgradePdfPro;

  private DialogV4AiAssistantBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView adsBadge, @NonNull TextView cancel,
      @NonNull RelativeLayout tryAiAssistant, @NonNull LinearLayout upgradePdfPro) {
    this.rootView = rootView;
    this.adsBadge = adsBadge;
    this.cancel = cancel;
    this.tryAiAssistant = tryAiAssistant;
    this.upgradePdfPro = upgradePdfPro;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogV4AiAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, the same as calling the three-argument form with null and
    // false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogV4AiAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params. Attaching is done by hand so that bind receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_v4_ai_assistant, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogV4AiAssistantBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block leaves id set to the first missing view, so the code after it knows which
    // one to report.
    missingId: {
      id = R.id.ads_badge;
      ImageView adsBadge = ViewBindings.findChildViewById(rootView, id);
      if (adsBadge == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.try_ai_assistant;
      RelativeLayout tryAiAssistant = ViewBindings.findChildViewById(rootView, id);
      if (tryAiAssistant == null) {
        break missingId;
      }

      id = R.id.upgrade_pdf_pro;
      LinearLayout upgradePdfPro = ViewBindings.findChildViewById(rootView, id);
      if (upgradePdfPro == null) {
        break missingId;
      }

      return new DialogV4AiAssistantBinding((RelativeLayout) rootView, adsBadge, cancel,
          tryAiAssistant, upgradePdfPro);
    }
    // Turns the failing id into its full resource name for the message. This is reached only
    // through a break, since a complete lookup returns above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
