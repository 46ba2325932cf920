/*
 * Holds references to the views of one screen in two layout variants, and has no inflate or bind
 * method of its own. Each constructor fixes variant to 0 or 1 and fills every field. The two
 * constructors take the same views in different orders and as different widget types, so each
 * field is declared with a type that both can supply. getRoot returns the ConstraintLayout root in
 * either variant, and code reading a field as a specific widget must check variant first.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class MainScreenBinding implements ViewBinding {
  // Tells which of the two layouts this binding was built for.
  public final int variant;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aiLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout adsDummy;

  @NonNull
  public final LinearLayout adsTitleContainer;

  /**
   * Declared as View because the layouts disagree: a MaterialCheckBox in variant 0 and a CardView
   * in variant 1; btnHome and parentSlideLayout are split the same way.
   */
  @NonNull
  public final View btnBackground;

  @NonNull
  public final View btnEdit;

  @NonNull
  public final View btnHome;

  @NonNull
  public final View btnStart;

  /**
   * TextView fits both variants, since the MaterialButton of variant 0 is itself a TextView
   * subclass; the same holds for btnTts, btnVoice, naviBackground and pagesOfPreview.
   */
  @NonNull
  public final TextView btnStatus;

  @NonNull
  public final TextView btnTts;

  @NonNull
  public final TextView btnVoice;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final View llPage;

  @NonNull
  public final View nav;

  @NonNull
  public final View nav2;

  /**
   * A LinearLayout in variant 0 but an ImageView in variant 1, hence View.
   */
  @NonNull
  public final View nav2Background;

  @NonNull
  public final TextView naviBackground;

  @NonNull
  public final View pagesOfPages;

  @NonNull
  public final TextView pagesOfPreview;

  @NonNull
  public final View parentSeekbarContainer;

  @NonNull
  public final View parentSlideLayout;

  /**
   * A RecyclerView only in variant 0; variant 1 passes a TextView here, so casting to RecyclerView
   * without checking variant throws ClassCastException.
   */
  @NonNull
  public final View rvTest;

  /**
   * A Slider in variant 0 and a TextView in variant 1; the same split applies to viewPager
   * (ViewPager2 or TextView) and toolbar (MaterialToolbar or TextView).
   */
  @NonNull
  public final View seekbar;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View toolbarTitle;

  @NonNull
  public final TextView tvPremium;

  @NonNull
  public final View viewPager;

  /**
   * Builds variant 0, whose views are mostly Material widgets; parameters follow field declaration
   * order, so each lines up with the field of the same name.
   */
  public MainScreenBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout aiLayout,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout adsDummy,
      @NonNull LinearLayout adsTitleContainer, @NonNull MaterialCheckBox btnBackground,
      @NonNull MaterialButton btnEdit, @NonNull AppCompatImageButton btnHome,
      @NonNull MaterialButton btnStart, @NonNull MaterialButton btnStatus,
      @NonNull MaterialButton btnTts, @NonNull MaterialButton btnVoice,
      @NonNull LinearLayout llBottom, @NonNull MaterialButton llPage,
      @NonNull AppCompatImageButton nav, @NonNull AppCompatImageButton nav2,
      @NonNull LinearLayout nav2Background, @NonNull MaterialButton naviBackground,
      @NonNull AppCompatImageButton pagesOfPages, @NonNull MaterialButton pagesOfPreview,
      @NonNull LinearLayout parentSeekbarContainer, @NonNull FrameLayout parentSlideLayout,
      @NonNull androidx.recyclerview.widget.RecyclerView rvTest,
      @NonNull com.google.android.material.slider.Slider seekbar,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialTextView toolbarTitle,
      @NonNull MaterialTextView tvPremium,
      @NonNull androidx.viewpager2.widget.ViewPager2 viewPager) {
    this.variant = 0;
    this.rootView = rootView;
    this.aiLayout = aiLayout;
    this.frameLayout = frameLayout;
    this.adsDummy = adsDummy;
    this.adsTitleContainer = adsTitleContainer;
    this.btnBackground = btnBackground;
    this.btnEdit = btnEdit;
    this.btnHome = btnHome;
    this.btnStart = btnStart;
    this.btnStatus = btnStatus;
    this.btnTts = btnTts;
    this.btnVoice = btnVoice;
    this.llBottom = llBottom;
    this.llPage = llPage;
    this.nav = nav;
    this.nav2 = nav2;
    this.nav2Background = nav2Background;
    this.naviBackground = naviBackground;
    this.pagesOfPages = pagesOfPages;
    this.pagesOfPreview = pagesOfPreview;
    this.parentSeekbarContainer = parentSeekbarContainer;
    this.parentSlideLayout = parentSlideLayout;
    this.rvTest = rvTest;
    this.seekbar = seekbar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvPremium = tvPremium;
    this.viewPager = viewPager;
  }

  /**
   * Builds variant 1 with a parameter order unlike the variant 0 constructor (nav2Background
   * second, frameLayout near the end), so callers must match arguments by name, not position;
   * swapping two TextView arguments would still compile and bind the wrong views.
   */
  public MainScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView nav2Background,
      @NonNull View parentSeekbarContainer, @NonNull LinearLayout aiLayout,
      @NonNull AppCompatButton parentSlideLayout, @NonNull CardView btnBackground,
      @NonNull CardView btnEdit, @NonNull CardView btnStart,
      @NonNull TextView btnStatus, @NonNull TextView btnTts, @NonNull TextView btnVoice,
      @NonNull LinearLayout adsDummy, @NonNull LinearLayout adsTitleContainer,
      @NonNull LinearLayout llBottom, @NonNull View llPage,
      @NonNull TextView naviBackground, @NonNull TextView pagesOfPreview,
      @NonNull TextView btnHome, @NonNull TextView nav, @NonNull View nav2,
      @NonNull TextView pagesOfPages, @NonNull TextView rvTest,
      @NonNull FrameLayout frameLayout, @NonNull TextView seekbar,
      @NonNull TextView toolbar, @NonNull View toolbarTitle,
      @NonNull TextView tvPremium, @NonNull TextView viewPager) {
    this.variant = 1;
    this.rootView = rootView;
    this.nav2Background = nav2Background;
    this.parentSeekbarContainer = parentSeekbarContainer;
    this.aiLayout = aiLayout;
    this.parentSlideLayout = parentSlideLayout;
    this.btnBackground = btnBackground;
    this.btnEdit = btnEdit;
    this.btnStart = btnStart;
    this.btnStatus = btnStatus;
    this.btnTts = btnTts;
    this.btnVoice = btnVoice;
    this.adsDummy = adsDummy;
    this.adsTitleContainer = adsTitleContainer;
    this.llBottom = llBottom;
    this.llPage = llPage;
    this.naviBackground = naviBackground;
    this.pagesOfPreview = pagesOfPreview;
    this.btnHome = btnHome;
    this.nav = nav;
    this.nav2 = nav2;
    this.pagesOfPages = pagesOfPages;
    this.rvTest = rvTest;
    this.frameLayout = frameLayout;
    this.seekbar = seekbar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvPremium = tvPremium;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both branches return the same ConstraintLayout; no cast is needed because both constructors
    // require a ConstraintLayout root.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

}
