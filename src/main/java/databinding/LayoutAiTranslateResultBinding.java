package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.briteto.pdfreader.pdfviewer.R;

/**
 * Binding of layout_ai_translate_result, the finished-translation panel of AITranslateActivity.
 */
public final class LayoutAiTranslateResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View ivClose;

  @NonNull
  public final View tvShare;

  @NonNull
  public final View tvContinue;

  @NonNull
  public final View tvOpen;

  @NonNull
  public final ImageView ivPage;

  private LayoutAiTranslateResultBinding(@NonNull LinearLayout rootView, @NonNull View ivClose, @NonNull View tvShare, @NonNull View tvContinue, @NonNull View tvOpen, @NonNull ImageView ivPage) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvShare = tvShare;
    this.tvContinue = tvContinue;
    this.tvOpen = tvOpen;
    this.ivPage = ivPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiTranslateResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiTranslateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ai_translate_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiTranslateResultBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id in the exception.
    int id;
    missingId: {
      id = R.id.iv_close;
      View ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.tv_share;
      View tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }
      id = R.id.tv_continue;
      View tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }
      id = R.id.tv_open;
      View tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }
      id = R.id.iv_page;
      ImageView ivPage = ViewBindings.findChildViewById(rootView, id);
      if (ivPage == null) {
        break missingId;
      }
      return new LayoutAiTranslateResultBinding((LinearLayout) rootView, ivClose, tvShare, tvContinue, tvOpen, ivPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
