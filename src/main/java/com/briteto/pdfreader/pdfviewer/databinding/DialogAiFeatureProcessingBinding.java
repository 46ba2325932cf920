package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Holds the views of dialog_ai_feature_processing, the progress dialog of the AI tools
 * (AppUtils.showProcessDialog): its animation, title and minimize button.
 */
public final class DialogAiFeatureProcessingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView dotLottieAi;

  @NonNull
  public final TextView minimize;

  @NonNull
  public final TextView title;

  private DialogAiFeatureProcessingBinding(@NonNull RelativeLayout rootView, @NonNull LottieAnimationView dotLottieAi, @NonNull TextView minimize, @NonNull TextView title) {
    this.rootView = rootView;
    this.dotLottieAi = dotLottieAi;
    this.minimize = minimize;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiFeatureProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiFeatureProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ai_feature_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiFeatureProcessingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dot_lottie_ai;
      LottieAnimationView dotLottieAi = ViewBindings.findChildViewById(rootView, id);
      if (dotLottieAi == null) {
        break missingId;
      }

      id = R.id.minimize;
      TextView minimize = ViewBindings.findChildViewById(rootView, id);
      if (minimize == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogAiFeatureProcessingBinding((RelativeLayout) rootView, dotLottieAi, minimize, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
