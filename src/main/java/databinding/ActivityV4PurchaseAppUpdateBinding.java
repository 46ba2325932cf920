package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Binding of activity_v4_purchase_app_update, the no-ads offer shown after an app update
 * (V4PurchaseAppUpdateActivity).
 */
public final class ActivityV4PurchaseAppUpdateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View buttonContinue;

  @NonNull
  public final TextView tvNoAdsPrice;

  @NonNull
  public final TextView tvNoAdsCurrency;

  private ActivityV4PurchaseAppUpdateBinding(@NonNull View rootView, @NonNull View btnClose,
      @NonNull View buttonContinue, @NonNull TextView tvNoAdsPrice,
      @NonNull TextView tvNoAdsCurrency) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.buttonContinue = buttonContinue;
    this.tvNoAdsPrice = tvNoAdsPrice;
    this.tvNoAdsCurrency = tvNoAdsCurrency;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV4PurchaseAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV4PurchaseAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_v4_purchase_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV4PurchaseAppUpdateBinding bind(@NonNull View rootView) {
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
      id = R.id.tv_no_ads_price;
      TextView tvNoAdsPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAdsPrice == null) {
        break missingId;
      }
      id = R.id.tv_no_ads_currency;
      TextView tvNoAdsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAdsCurrency == null) {
        break missingId;
      }
      return new ActivityV4PurchaseAppUpdateBinding(rootView, btnClose, buttonContinue,
          tvNoAdsPrice, tvNoAdsCurrency);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
