package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Binding of activity_v4_purchase_no_ads, the no-ads subscription page (V4PurchaseNoAdsActivity;
 * TaskRunnable fills its monthly and yearly trial prices).
 */
public final class ActivityV4PurchaseNoAdsBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final View btnClose;
  @NonNull
  public final View buttonContinue;
  @NonNull
  public final CardView buttonMonthly;
  @NonNull
  public final CardView buttonYearly;
  @NonNull
  public final LinearLayout llMonthly;
  @NonNull
  public final LinearLayout llYearly;
  @NonNull
  public final View monthlyBottom;
  @NonNull
  public final TextView privacyPolicy;
  @NonNull
  public final View restore;
  @NonNull
  public final TextView termOfUse;
  @NonNull
  public final TextView textLabel;
  @NonNull
  public final TextView tvMonthlyCurrency;
  @NonNull
  public final TextView tvMonthlyPrice;
  @NonNull
  public final TextView tvMonthlyPriceLabel;
  @NonNull
  public final TextView tvYearlyCurrency;
  @NonNull
  public final TextView tvYearlyMonthlyPrice;
  @NonNull
  public final TextView tvYearlyPrice;
  @NonNull
  public final View yearlyBottom;

  private ActivityV4PurchaseNoAdsBinding(@NonNull View rootView, @NonNull View btnClose, @NonNull View buttonContinue, @NonNull CardView buttonMonthly, @NonNull CardView buttonYearly, @NonNull LinearLayout llMonthly, @NonNull LinearLayout llYearly, @NonNull View monthlyBottom, @NonNull TextView privacyPolicy, @NonNull View restore, @NonNull TextView termOfUse, @NonNull TextView textLabel, @NonNull TextView tvMonthlyCurrency, @NonNull TextView tvMonthlyPrice, @NonNull TextView tvMonthlyPriceLabel, @NonNull TextView tvYearlyCurrency, @NonNull TextView tvYearlyMonthlyPrice, @NonNull TextView tvYearlyPrice, @NonNull View yearlyBottom) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.buttonContinue = buttonContinue;
    this.buttonMonthly = buttonMonthly;
    this.buttonYearly = buttonYearly;
    this.llMonthly = llMonthly;
    this.llYearly = llYearly;
    this.monthlyBottom = monthlyBottom;
    this.privacyPolicy = privacyPolicy;
    this.restore = restore;
    this.termOfUse = termOfUse;
    this.textLabel = textLabel;
    this.tvMonthlyCurrency = tvMonthlyCurrency;
    this.tvMonthlyPrice = tvMonthlyPrice;
    this.tvMonthlyPriceLabel = tvMonthlyPriceLabel;
    this.tvYearlyCurrency = tvYearlyCurrency;
    this.tvYearlyMonthlyPrice = tvYearlyMonthlyPrice;
    this.tvYearlyPrice = tvYearlyPrice;
    this.yearlyBottom = yearlyBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV4PurchaseNoAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV4PurchaseNoAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_v4_purchase_no_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV4PurchaseNoAdsBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id in the exception.
    int id;
    missingId: {
      id = R.id.btn_close;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.button_continue;
      View buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }
      id = R.id.button_monthly;
      CardView buttonMonthly = ViewBindings.findChildViewById(rootView, id);
      if (buttonMonthly == null) {
        break missingId;
      }
      id = R.id.button_yearly;
      CardView buttonYearly = ViewBindings.findChildViewById(rootView, id);
      if (buttonYearly == null) {
        break missingId;
      }
      id = R.id.ll_monthly;
      LinearLayout llMonthly = ViewBindings.findChildViewById(rootView, id);
      if (llMonthly == null) {
        break missingId;
      }
      id = R.id.ll_yearly;
      LinearLayout llYearly = ViewBindings.findChildViewById(rootView, id);
      if (llYearly == null) {
        break missingId;
      }
      id = R.id.monthly_bottom;
      View monthlyBottom = ViewBindings.findChildViewById(rootView, id);
      if (monthlyBottom == null) {
        break missingId;
      }
      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }
      id = R.id.restore;
      View restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }
      id = R.id.term_of_use;
      TextView termOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termOfUse == null) {
        break missingId;
      }
      id = R.id.text_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }
      id = R.id.tv_monthly_currency;
      TextView tvMonthlyCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyCurrency == null) {
        break missingId;
      }
      id = R.id.tv_monthly_price;
      TextView tvMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPrice == null) {
        break missingId;
      }
      id = R.id.tv_monthly_price_label;
      TextView tvMonthlyPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPriceLabel == null) {
        break missingId;
      }
      id = R.id.tv_yearly_currency;
      TextView tvYearlyCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyCurrency == null) {
        break missingId;
      }
      id = R.id.tv_yearly_monthly_price;
      TextView tvYearlyMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyMonthlyPrice == null) {
        break missingId;
      }
      id = R.id.tv_yearly_price;
      TextView tvYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPrice == null) {
        break missingId;
      }
      id = R.id.yearly_bottom;
      View yearlyBottom = ViewBindings.findChildViewById(rootView, id);
      if (yearlyBottom == null) {
        break missingId;
      }
      return new ActivityV4PurchaseNoAdsBinding(rootView, btnClose, buttonContinue, buttonMonthly, buttonYearly, llMonthly, llYearly, monthlyBottom, privacyPolicy, restore, termOfUse, textLabel, tvMonthlyCurrency, tvMonthlyPrice, tvMonthlyPriceLabel, tvYearlyCurrency, tvYearlyMonthlyPrice, tvYearlyPrice, yearlyBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
