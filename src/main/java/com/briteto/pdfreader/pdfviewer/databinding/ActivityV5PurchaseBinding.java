package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.briteto.pdfreader.pdfviewer.R;

/**
 * Typed view references for the activity_v5_purchase layout (V5PurchaseActivity). Every field is a
 * required view, so bind() fails rather than leaving any field null.
 */
public final class ActivityV5PurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final FrameLayout fadeInView;
  @NonNull
  public final ImageView btnClose;
  @NonNull
  public final ViewPager viewPager;
  @NonNull
  public final TextView tvFeature;
  @NonNull
  public final LinearLayout llYearly;
  @NonNull
  public final TextView yearlyPrice;
  @NonNull
  public final LinearLayout llMonthly;
  @NonNull
  public final TextView monthlyPrice;
  @NonNull
  public final AppCompatButton buttonContinue;
  @NonNull
  public final TextView restore;
  @NonNull
  public final TextView privacyPolicy;
  @NonNull
  public final TextView termOfUse;

  private ActivityV5PurchaseBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fadeInView,
      @NonNull ImageView btnClose, @NonNull ViewPager viewPager, @NonNull TextView tvFeature,
      @NonNull LinearLayout llYearly, @NonNull TextView yearlyPrice, @NonNull LinearLayout llMonthly,
      @NonNull TextView monthlyPrice, @NonNull AppCompatButton buttonContinue,
      @NonNull TextView restore, @NonNull TextView privacyPolicy, @NonNull TextView termOfUse) {
    this.rootView = rootView;
    this.fadeInView = fadeInView;
    this.btnClose = btnClose;
    this.viewPager = viewPager;
    this.tvFeature = tvFeature;
    this.llYearly = llYearly;
    this.yearlyPrice = yearlyPrice;
    this.llMonthly = llMonthly;
    this.monthlyPrice = monthlyPrice;
    this.buttonContinue = buttonContinue;
    this.restore = restore;
    this.privacyPolicy = privacyPolicy;
    this.termOfUse = termOfUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV5PurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV5PurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_v5_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV5PurchaseBinding bind(@NonNull View rootView) {
    int id = R.id.fade_in_view;
    missingId: {
      FrameLayout fadeInView = ViewBindings.findChildViewById(rootView, id);
      if (fadeInView == null) {
        break missingId;
      }
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.tv_feature;
      TextView tvFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature == null) {
        break missingId;
      }
      id = R.id.ll_yearly;
      LinearLayout llYearly = ViewBindings.findChildViewById(rootView, id);
      if (llYearly == null) {
        break missingId;
      }
      id = R.id.yearly_price;
      TextView yearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPrice == null) {
        break missingId;
      }
      id = R.id.ll_monthly;
      LinearLayout llMonthly = ViewBindings.findChildViewById(rootView, id);
      if (llMonthly == null) {
        break missingId;
      }
      id = R.id.monthly_price;
      TextView monthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPrice == null) {
        break missingId;
      }
      id = R.id.button_continue;
      AppCompatButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }
      id = R.id.restore;
      TextView restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }
      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }
      id = R.id.term_of_use;
      TextView termOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termOfUse == null) {
        break missingId;
      }
      return new ActivityV5PurchaseBinding((LinearLayout) rootView, fadeInView, btnClose, viewPager,
          tvFeature, llYearly, yearlyPrice, llMonthly, monthlyPrice, buttonContinue, restore,
          privacyPolicy, termOfUse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
