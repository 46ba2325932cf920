/*
 * Binds the summarize-result screen's layout to typed view references through the view binding
 * library. The inflate methods create the layout and pass its root to bind, which finds thirteen
 * required children by id and binds the two included layouts. The result is a holder that keeps
 * fixed references to those views. A missing view stops binding with an exception that names the
 * missing resource.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Every field is set once in the private constructor, so a binding always refers to the views of a
 * single inflated layout.
 */
public final class ActivityPdfsummarizeResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BannerAdsBinding bannerAd;

  @NonNull
  public final CardView cardAnswer;

  @NonNull
  public final CardView cardImageSrc;

  @NonNull
  public final FrameLayout fBanner;

  @NonNull
  public final FrameLayout frNative;

  @NonNull
  public final CardView header;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final ImageView imgSrc;

  @NonNull
  public final CardView layoutQuestion;

  /**
   * Refers to the same object as the root, because bind casts the root view instead of looking up
   * a child.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final LayoutRateRoboBinding rateLayout;

  @NonNull
  public final RelativeLayout rlNative;

  @NonNull
  public final CardView shareAns;

  @NonNull
  public final TextView textViewAnswer;

  private ActivityPdfsummarizeResultBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerAdsBinding bannerAd, @NonNull CardView cardAnswer,
      @NonNull CardView cardImageSrc, @NonNull FrameLayout fBanner, @NonNull FrameLayout frNative,
      @NonNull CardView header, @NonNull ImageView icBack, @NonNull ImageView imgSrc,
      @NonNull CardView layoutQuestion, @NonNull RelativeLayout main,
      @NonNull LayoutRateRoboBinding rateLayout, @NonNull RelativeLayout rlNative,
      @NonNull CardView shareAns, @NonNull TextView textViewAnswer) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.cardAnswer = cardAnswer;
    this.cardImageSrc = cardImageSrc;
    this.fBanner = fBanner;
    this.frNative = frNative;
    this.header = header;
    this.icBack = icBack;
    this.imgSrc = imgSrc;
    this.layoutQuestion = layoutQuestion;
    this.main = main;
    this.rateLayout = rateLayout;
    this.rlNative = rlNative;
    this.shareAns = shareAns;
    this.textViewAnswer = textViewAnswer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that was passed to bind, typed as the layout's root RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityPdfsummarizeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfsummarizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, so
    // bind receives the view it expects; the parent is still passed so the root's layout params
    // are built for it.
    View root = inflater.inflate(R.layout.activity_pdfsummarize_result, parent, false);
    // When attachToParent is true, the root is attached by hand after inflation, and callers must
    // then supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfsummarizeResultBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // The id variable is set before each lookup, so a break leaves it holding the resource id of
    // the first view that was not found.
    missingId: {
      id = R.id.banner_ad;
      View bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }
      // The included banner layout gets its own binding, which checks that layout's children as
      // well.
      BannerAdsBinding bindingBannerAd = BannerAdsBinding.bind(bannerAd);

      id = R.id.card_answer;
      CardView cardAnswer = ViewBindings.findChildViewById(rootView, id);
      if (cardAnswer == null) {
        break missingId;
      }

      id = R.id.card_image_src;
      CardView cardImageSrc = ViewBindings.findChildViewById(rootView, id);
      if (cardImageSrc == null) {
        break missingId;
      }

      id = R.id.f_banner;
      FrameLayout fBanner = ViewBindings.findChildViewById(rootView, id);
      if (fBanner == null) {
        break missingId;
      }

      id = R.id.fr_native;
      FrameLayout frNative = ViewBindings.findChildViewById(rootView, id);
      if (frNative == null) {
        break missingId;
      }

      id = R.id.header;
      CardView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ic_back;
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.img_src;
      ImageView imgSrc = ViewBindings.findChildViewById(rootView, id);
      if (imgSrc == null) {
        break missingId;
      }

      id = R.id.layout_question;
      CardView layoutQuestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestion == null) {
        break missingId;
      }

      // This cast needs no lookup; it throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.rate_layout;
      View rateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }
      // Binds the included rate layout, as was done for the banner above.
      LayoutRateRoboBinding bindingRateLayout = LayoutRateRoboBinding.bind(rateLayout);

      id = R.id.rl_native;
      RelativeLayout rlNative = ViewBindings.findChildViewById(rootView, id);
      if (rlNative == null) {
        break missingId;
      }

      id = R.id.share_ans;
      CardView shareAns = ViewBindings.findChildViewById(rootView, id);
      if (shareAns == null) {
        break missingId;
      }

      id = R.id.text_view_answer;
      TextView textViewAnswer = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnswer == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups succeeded, so every non-null field
      // holds a real view.
      return new ActivityPdfsummarizeResultBinding((RelativeLayout) rootView, bindingBannerAd,
          cardAnswer, cardImageSrc, fBanner, frNative, header, icBack, imgSrc, layoutQuestion, main,
          bindingRateLayout, rlNative, shareAns, textViewAnswer);
    }
    // getResourceName turns the numeric id into its full resource name, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
