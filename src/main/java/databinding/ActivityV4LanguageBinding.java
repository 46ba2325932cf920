package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binding of activity_v4_language, the language picker (V4LanguageActivity looks the views up
 * itself in inflateBinding and hands them over here).
 */
public final class ActivityV4LanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final FrameLayout banner;
  @NonNull
  public final LinearLayout bannerRoot;
  @NonNull
  public final AppCompatButton btnCancel;
  @NonNull
  public final ImageView btnOk;
  @NonNull
  public final FrameLayout flNativeLanguage;
  @NonNull
  public final ShimmerFrameLayout loadingViewBanner;
  @NonNull
  public final RecyclerView rcvLanguage;
  @NonNull
  public final View viewD;

  public ActivityV4LanguageBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout banner,
      @NonNull LinearLayout bannerRoot, @NonNull AppCompatButton btnCancel,
      @NonNull ImageView btnOk, @NonNull FrameLayout flNativeLanguage,
      @NonNull ShimmerFrameLayout loadingViewBanner, @NonNull RecyclerView rcvLanguage,
      @NonNull View viewD) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerRoot = bannerRoot;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.flNativeLanguage = flNativeLanguage;
    this.loadingViewBanner = loadingViewBanner;
    this.rcvLanguage = rcvLanguage;
    this.viewD = viewD;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
