package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/** The views of one row of item_set_language, looked up by SetLanguageAdapter. */
public final class PdfSource implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ShapeableImageView ivFlag;

  @NonNull
  public final AppCompatImageView ivTick;

  @NonNull
  public final LinearLayoutCompat lnMain;

  @NonNull
  public final AppCompatTextView tvLanguage;

  public PdfSource(@NonNull CardView rootView, @NonNull ShapeableImageView ivFlag,
      @NonNull AppCompatImageView ivTick, @NonNull LinearLayoutCompat lnMain,
      @NonNull AppCompatTextView tvLanguage) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.ivTick = ivTick;
    this.lnMain = lnMain;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
