package databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** The views of bottom_sheet_set_language, looked up by SetLanguageBottomSheet. */
public final class BottomSheetSetLanguageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText etSearchPlantum;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final AppCompatImageView ivCloseSearch;

  @NonNull
  public final RecyclerView rcvLanguage;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTranslate;

  public BottomSheetSetLanguageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText etSearchPlantum, @NonNull FrameLayout flBottom,
      @NonNull AppCompatImageView ivCloseSearch, @NonNull RecyclerView rcvLanguage,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTranslate) {
    this.rootView = rootView;
    this.etSearchPlantum = etSearchPlantum;
    this.flBottom = flBottom;
    this.ivCloseSearch = ivCloseSearch;
    this.rcvLanguage = rcvLanguage;
    this.tvTitle = tvTitle;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
