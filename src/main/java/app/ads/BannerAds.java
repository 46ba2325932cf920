/*
 * Builds adaptive banner ads and controls whether they show. Before any banner is shown, the code
 * checks the "Premium" int and the "RemoveAd" boolean in the preferences file named by the
 * app_name string. The three load methods follow one sequence. Each creates an AdView sized by
 * getAdSize and picks an ad unit id. It then finds the adView_container LinearLayout and, for
 * premium or ad-free users, hides the host and returns. Otherwise it destroys and removes any
 * earlier AdView children, adds the new view and starts the request. Finally it attaches a
 * listener and turns the loading placeholder on through setLoadingState. setBannerVisibility works
 * only on the static bannerView, so that field must be set before the method has any effect.
 */
package app.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.App;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import adlisteners.AdListenerDispatcher;
import app.actions.BaseActivity;
import app.instrument.InstrumentUtils;
import mu.bruno.lib.R;

public abstract class BannerAds {
    public static boolean enabled;
    /**
     * The shared banner host that setBannerVisibility toggles; while it is null, that method
     * changes nothing.
     */
    public static View bannerView = null;

    /**
     * Premium (Premium == 1) or RemoveAd forces GONE whatever isVisible says. isVisible picks
     * between VISIBLE and GONE only for other users. The defaults 0 and false mean a user with no
     * stored flags is treated as ad-supported.
     */
    public static void setBannerVisibility(boolean isVisible) {
        SharedPreferences sharedpre_premium = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), 0);
        SharedPreferences.Editor editor_premium = sharedpre_premium.edit();
        int premium = sharedpre_premium.getInt("Premium", 0);

        SharedPreferences sharedpre_premium_new = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), 0);
        SharedPreferences.Editor editor_premium_new = sharedpre_premium_new.edit();
        boolean remove_ad_new = sharedpre_premium_new.getBoolean("RemoveAd", false);


        if (premium == 1) {
            // GONE cho premium
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
        } else if (remove_ad_new) {
            // GONE cho remove ad
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
        } else {
            // Logic cho non-premium
            try {
                // The try covers only the visibility change. The preference reads above sit
                // outside it, so an exception thrown there reaches the caller.
                if (bannerView != null) {
                    if (isVisible) {
                        bannerView.setVisibility(View.VISIBLE);
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a request with no extras or targeting. Every banner loader here uses it, so anything
     * added here applies to all banners.
     */
    public static AdRequest createAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        return adRequest;
    }

    /**
     * Adaptive banner sizing takes a width in dp, so the pixel width is divided by density. For
     * example, 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
     */
    public static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The int cast truncates toward zero, so a fractional dp is dropped, not rounded.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Does the same as setLoadingState, but finds tv_loading and view_d under parentView instead
     * of the activity. This suits an inflated layout that holds its own placeholder. The activity
     * is still needed to work out the adaptive banner height.
     */
    public static void setLoadingStateForView(View parentView, boolean isloaded, Activity activity) {
        try {
            TextView tv_loading = parentView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.tv_loading);

            AdSize adSize = getAdSize(activity);

            int height_px = adSize.getHeightInPixels(activity);

            // With the banner's own height as the label's minimum, swapping the label for the
            // loaded ad leaves the container height unchanged.
            tv_loading.setMinimumHeight(height_px);

            // isloaded true hides both the label and view_d; false shows both.
            if (isloaded) {
                tv_loading.setVisibility(View.GONE);

                View view_d = parentView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.view_d);
                view_d.setVisibility(View.GONE);

            } else {
                tv_loading.setVisibility(View.VISIBLE);

                View view_d = parentView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.view_d);
                view_d.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // If either id is missing from the layout, findViewById returns null and the next call
            // throws. The exception is caught and printed here instead of crashing the caller.
            e.printStackTrace();
        }

    }

    /**
     * Activity-scoped form of setLoadingStateForView. Each loader below calls it with false right
     * after starting a request, so the placeholder stays visible until this is called again with
     * true.
     */
    public static void setLoadingState(boolean isloaded, Activity activity) {
        try {
            TextView tv_loading = activity.findViewById(com.briteto.pdfreader.pdfviewer.R.id.tv_loading);
            AdSize adSize = getAdSize(activity);

            int height_px = adSize.getHeightInPixels(activity);

            tv_loading.setMinimumHeight(height_px);

            if (isloaded) {
                tv_loading.setVisibility(View.GONE);

                View view_d = activity.findViewById(com.briteto.pdfreader.pdfviewer.R.id.view_d);
                view_d.setVisibility(View.GONE);

            } else {
                tv_loading.setVisibility(View.VISIBLE);

                View view_d = activity.findViewById(com.briteto.pdfreader.pdfviewer.R.id.view_d);
                view_d.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the ad unit id from the "banner_new" lookup and attaches an AdListenerDispatcher with
     * code 1, after the shared load sequence.
     */
    public static void loadBannerAd(Activity activity) {

        try {
            AdView adView = new AdView(activity);
            AdSize adSize = getAdSize(activity);
            adView.setAdSize(adSize);
            // This literal stays in place if the lookup below throws, because the assignment never
            // completes.
            String adUnitId = "YOUR_BANNER_AD_UNIT_ID";
            try {
                adUnitId = com.bumptech.glide.c_2.v(App.instance, "banner_new");
                // TextUtils.isEmpty also catches a null result, so null falls back to the literal
                // too.
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = "YOUR_BANNER_AD_UNIT_ID";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adView.setAdUnitId(adUnitId);
            LinearLayout lin_layout = activity.findViewById(com.briteto.pdfreader.pdfviewer.R.id.adView_container);

            // With no container, nothing is added or requested, and the AdView built above is
            // simply dropped.
            if (lin_layout != null) {
                try {
                    SharedPreferences sharedpre_premium = activity.getSharedPreferences(activity.getString(R.string.app_name), 0);
                    SharedPreferences.Editor editor_premium = sharedpre_premium.edit();
                    int premium = sharedpre_premium.getInt("Premium", 0);

                    SharedPreferences sharedpre_premium_new = activity.getSharedPreferences(activity.getString(R.string.app_name), 0);
                    SharedPreferences.Editor editor_premium_new = sharedpre_premium_new.edit();
                    boolean remove_ad_new = sharedpre_premium_new.getBoolean("RemoveAd", false);

                    FrameLayout banner_ad = activity.findViewById(com.briteto.pdfreader.pdfviewer.R.id.banner_ad);

                    // Premium hides the whole banner_ad frame and returns before any request is
                    // made.
                    if (premium == 1) {
                        banner_ad.setVisibility(View.GONE);
                        return;
                    }

                    if (remove_ad_new) {
                        banner_ad.setVisibility(View.GONE);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Each earlier AdView is destroyed before it is detached, because removeAllViews
                // on its own only removes it from the layout.
                for (int i = 0; i < lin_layout.getChildCount(); i++) {
                    View child = lin_layout.getChildAt(i);
                    if (child instanceof AdView) {
                        ((AdView) child).destroy();
                    }
                }
                lin_layout.removeAllViews();
                // After this, the container holds exactly one child: the new AdView.
                lin_layout.addView(adView);


                AdRequest adRequest = createAdRequest();
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListenerDispatcher(1, adView, lin_layout, activity));

                // The placeholder is shown right after the request is issued, while the ad has not
                // arrived yet.
                setLoadingState(false, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same sequence as loadBannerAd, but the unit id comes straight from
     * InstrumentUtils.getBannerAdUnitId() with no fallback. The listener is a BannerAdListener
     * with mode 0.
     */
    public static void loadBannerIntoActivity(Activity activity) {
        try {
            AdView adView = new AdView(activity);
            AdSize adSize = getAdSize(activity);
            adView.setAdSize(adSize);
            adView.setAdUnitId(InstrumentUtils.getBannerAdUnitId());
            LinearLayout lin_layout = activity.findViewById(com.briteto.pdfreader.pdfviewer.R.id.adView_container);

            if (lin_layout != null) {
                try {
                    SharedPreferences sharedpre_premium = activity.getSharedPreferences(activity.getString(R.string.app_name), 0);
                    SharedPreferences.Editor editor_premium = sharedpre_premium.edit();
                    int premium = sharedpre_premium.getInt("Premium", 0);

                    SharedPreferences sharedpre_premium_new = activity.getSharedPreferences(activity.getString(R.string.app_name), 0);
                    SharedPreferences.Editor editor_premium_new = sharedpre_premium_new.edit();
                    boolean remove_ad_new = sharedpre_premium_new.getBoolean("RemoveAd", false);

                    FrameLayout banner_ad = activity.findViewById(com.briteto.pdfreader.pdfviewer.R.id.banner_ad);

                    if (premium == 1) {
                        banner_ad.setVisibility(View.GONE);
                        return;
                    }

                    if (remove_ad_new) {
                        banner_ad.setVisibility(View.GONE);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < lin_layout.getChildCount(); i++) {
                    View child = lin_layout.getChildAt(i);
                    if (child instanceof AdView) {
                        ((AdView) child).destroy();
                    }
                }
                lin_layout.removeAllViews();
                lin_layout.addView(adView);

                AdRequest adRequest = createAdRequest();
                adView.loadAd(adRequest);

                adView.setAdListener(new BannerAdListener(adView, lin_layout, activity, 0));

                setLoadingState(false, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for a container inside the activity. The activity is taken from the container's
     * context, so a context that is not an Activity makes the cast throw; the outer catch absorbs
     * that. Premium or RemoveAd hides the container itself instead of banner_ad, and the listener
     * is a BannerAdListener with mode 1.
     */
    public static void loadBannerIntoGroup(ViewGroup container) {
        try {
            Activity activity = (Activity) container.getContext();
            AdView adView = new AdView(activity);
            AdSize adSize = getAdSize(activity);
            adView.setAdSize(adSize);
            adView.setAdUnitId(InstrumentUtils.getBannerAdUnitId());
            LinearLayout lin_layout = container.findViewById(com.briteto.pdfreader.pdfviewer.R.id.adView_container);

            if (lin_layout != null) {
                try {
                    SharedPreferences sharedpre_premium = activity.getSharedPreferences(activity.getString(R.string.app_name), 0);
                    SharedPreferences.Editor editor_premium = sharedpre_premium.edit();
                    int premium = sharedpre_premium.getInt("Premium", 0);

                    SharedPreferences sharedpre_premium_new = activity.getSharedPreferences(activity.getString(R.string.app_name), 0);
                    SharedPreferences.Editor editor_premium_new = sharedpre_premium_new.edit();
                    boolean remove_ad_new = sharedpre_premium_new.getBoolean("RemoveAd", false);

                    if (premium == 1) {
                        container.setVisibility(View.GONE);
                        return;
                    }

                    if (remove_ad_new) {
                        container.setVisibility(View.GONE);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < lin_layout.getChildCount(); i++) {
                    View child = lin_layout.getChildAt(i);
                    if (child instanceof AdView) {
                        ((AdView) child).destroy();
                    }
                }
                lin_layout.removeAllViews();
                lin_layout.addView(adView);

                AdRequest adRequest = createAdRequest();
                adView.loadAd(adRequest);

                adView.setAdListener(new BannerAdListener(adView, lin_layout, activity, 1));

                // setLoadingState searches the activity, not the container, so it updates the
                // activity-level tv_loading and view_d.
                setLoadingState(false, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
