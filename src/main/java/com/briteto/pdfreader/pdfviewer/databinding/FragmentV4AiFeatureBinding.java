/*
 * Gives typed access to the fourteen required views of the fragment_v4_ai_feature layout, whose
 * root must be a RelativeLayout. inflate creates the hierarchy and passes the root to bind. bind
 * looks up each child id in a fixed order and aborts on the first one it cannot find, with an
 * error naming it. Otherwise it builds the binding through the private constructor. Because the
 * constructor is reached only after every lookup returned a view, the @NonNull fields hold for
 * every instance.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.briteto.pdfreader.pdfviewer.R;

public final class FragmentV4AiFeatureBinding implements ViewBinding {
  /**
   * getRoot returns this view; the cast in bind makes a RelativeLayout root a precondition.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout btnSummarize;

  @NonNull
  public final ConstraintLayout btnTranslate;

  @NonNull
  public final TextView buttonClose;

  @NonNull
  public final TextView buttonOpen;

  @NonNull
  public final ImageView ic1;

  @NonNull
  public final ImageView ic2;

  @NonNull
  public final LinearLayout layoutButton;

  @NonNull
  public final LinearLayout layoutDone;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ImageView loadingDone;

  @NonNull
  public final LottieAnimationView loadingProgressView;

  @NonNull
  public final TextView percent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFileName;

  /**
   * Only bind calls this, after checking each argument, so the constructor itself performs no
   * checks.
   */
  private FragmentV4AiFeatureBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout btnSummarize, @NonNull ConstraintLayout btnTranslate,
      @NonNull TextView buttonClose, @NonNull TextView buttonOpen, @NonNull ImageView ic1,
      @NonNull ImageView ic2, @NonNull LinearLayout layoutButton, @NonNull LinearLayout layoutDone,
      @NonNull LinearLayout layoutProgress, @NonNull ImageView loadingDone,
      @NonNull LottieAnimationView loadingProgressView, @NonNull TextView percent,
      @NonNull ProgressBar progressBar, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.btnSummarize = btnSummarize;
    this.btnTranslate = btnTranslate;
    this.buttonClose = buttonClose;
    this.buttonOpen = buttonOpen;
    this.ic1 = ic1;
    this.ic2 = ic2;
    this.layoutButton = layoutButton;
    this.layoutDone = layoutDone;
    this.layoutProgress = layoutProgress;
    this.loadingDone = loadingDone;
    this.loadingProgressView = loadingProgressView;
    this.percent = percent;
    this.progressBar = progressBar;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4AiFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container, leaving the root unattached and without layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4AiFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; when the caller asks for attachment, it happens by hand through
    // addView once the parent has provided layout params.
    View root = inflater.inflate(R.layout.fragment_v4_ai_feature, parent, false);
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4AiFeatureBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id before searching, so a break leaves id pointing at the view that
    // failed.
    missingId: {
      id = R.id.btn_summarize;
      ConstraintLayout btnSummarize = ViewBindings.findChildViewById(rootView, id);
      if (btnSummarize == null) {
        break missingId;
      }

      id = R.id.btn_translate;
      ConstraintLayout btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.button_close;
      TextView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_open;
      TextView buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.ic1;
      ImageView ic1 = ViewBindings.findChildViewById(rootView, id);
      if (ic1 == null) {
        break missingId;
      }

      id = R.id.ic2;
      ImageView ic2 = ViewBindings.findChildViewById(rootView, id);
      if (ic2 == null) {
        break missingId;
      }

      id = R.id.layout_button;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layout_done;
      LinearLayout layoutDone = ViewBindings.findChildViewById(rootView, id);
      if (layoutDone == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.loading_done;
      ImageView loadingDone = ViewBindings.findChildViewById(rootView, id);
      if (loadingDone == null) {
        break missingId;
      }

      id = R.id.loading_progress_View;
      LottieAnimationView loadingProgressView = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressView == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // All fourteen views were found by this point. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentV4AiFeatureBinding((RelativeLayout) rootView, btnSummarize, btnTranslate,
          buttonClose, buttonOpen, ic1, ic2, layoutButton, layoutDone, layoutProgress, loadingDone,
          loadingProgressView, percent, progressBar, tvFileName);
    }
    // Example: a layout lacking progress_bar passes the first twelve lookups and breaks on the
    // thirteenth, and the exception names the progress_bar resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
