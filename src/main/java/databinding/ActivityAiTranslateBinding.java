package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.briteto.pdfreader.pdfviewer.R;

/**
 * Binding of activity_ai_translate, the AI translation progress and result screen (AITranslateActivity).
 */
public final class ActivityAiTranslateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View ivBack;

  @NonNull
  public final View tvCancel;

  @NonNull
  public final View tvNotifyMe;

  @NonNull
  public final LayoutAiTranslateResultBinding layoutResult;

  @NonNull
  public final View ctLoadding;

  @NonNull
  public final FrameLayout frBanner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final ImageView ivThumb;

  private ActivityAiTranslateBinding(@NonNull LinearLayout rootView, @NonNull View ivBack, @NonNull View tvCancel, @NonNull View tvNotifyMe, @NonNull LayoutAiTranslateResultBinding layoutResult, @NonNull View ctLoadding, @NonNull FrameLayout frBanner, @NonNull ProgressBar progressBar, @NonNull TextView tvProgress, @NonNull ImageView ivBlur, @NonNull ImageView ivThumb) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvCancel = tvCancel;
    this.tvNotifyMe = tvNotifyMe;
    this.layoutResult = layoutResult;
    this.ctLoadding = ctLoadding;
    this.frBanner = frBanner;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
    this.ivBlur = ivBlur;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ai_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiTranslateBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id in the exception.
    int id;
    missingId: {
      id = R.id.iv_back;
      View ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.tv_cancel;
      View tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tv_notify_me;
      View tvNotifyMe = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyMe == null) {
        break missingId;
      }
      id = R.id.layout_result;
      View layoutResultView = ViewBindings.findChildViewById(rootView, id);
      if (layoutResultView == null) {
        break missingId;
      }
      LayoutAiTranslateResultBinding layoutResult = LayoutAiTranslateResultBinding.bind(layoutResultView);
      id = R.id.ct_loadding;
      View ctLoadding = ViewBindings.findChildViewById(rootView, id);
      if (ctLoadding == null) {
        break missingId;
      }
      id = R.id.fr_banner;
      FrameLayout frBanner = ViewBindings.findChildViewById(rootView, id);
      if (frBanner == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }
      id = R.id.iv_blur;
      ImageView ivBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur == null) {
        break missingId;
      }
      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }
      return new ActivityAiTranslateBinding((LinearLayout) rootView, ivBack, tvCancel, tvNotifyMe, layoutResult, ctLoadding, frBanner, progressBar, tvProgress, ivBlur, ivThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
