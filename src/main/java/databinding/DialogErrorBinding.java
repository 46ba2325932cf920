package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/** The views of dialog_error, looked up by ErrorDialog. */
public final class DialogErrorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvTryAgain;

  public DialogErrorBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvTryAgain) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
