package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.revenue.AdRevenueHandler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Shows the banner container on load and hides it on failure or click. BannerAds loading state is
 * false only while a banner is shown.
 */
public final class BannerAdListener extends AdListener {

    public final LinearLayout container;
    public final int index;
    public final Activity activity;
    public final AdView adView;

    public BannerAdListener(AdView adView, LinearLayout container, Activity activity, int index) {
        super();
        this.index = index;
        this.adView = adView;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Index 0 reports paid events with revenue code 4, and every other index uses 5. The
        // branches otherwise match.
        switch (index) {
          case 0 -> {
              AdRevenueHandler paidListener = new AdRevenueHandler(4);
              // The paid listener is attached before the container is made visible.
              adView.setOnPaidEventListener(paidListener);
              container.setVisibility(View.VISIBLE);
              BannerAds.setLoadingState(false, activity);
          }

          default -> {
              AdRevenueHandler paidListener = new AdRevenueHandler(5);
              adView.setOnPaidEventListener(paidListener);
              container.setVisibility(View.VISIBLE);
              BannerAds.setLoadingState(false, activity);
          }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (index) {
          case 0 -> {
              super.onAdFailedToLoad(loadAdError);
              container.setVisibility(View.GONE);
              // Passing true marks the slot as loading again after a failure.
              BannerAds.setLoadingState(true, activity);
          }

          default -> {
              super.onAdFailedToLoad(loadAdError);
              container.setVisibility(View.GONE);
              BannerAds.setLoadingState(true, activity);
          }
        }
    }

    @Override
    public void onAdClicked() {
        switch (index) {
            case 0 -> {
                super.onAdClicked();

                // The banner is hidden as soon as it is clicked.
                container.setVisibility(View.GONE);
                BannerAds.setLoadingState(true, activity);
            }
            default -> {
                super.onAdClicked();

                container.setVisibility(View.GONE);
                BannerAds.setLoadingState(true, activity);
            }
        }
    }
}
