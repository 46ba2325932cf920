/*
 * Tracks live activities in three slots: the MainActivity, the ad SDK's AdActivity, and any other
 * screen as currentActivity. Create, start and resume callbacks fill the slots, and destroy
 * callbacks clear them. When the observed Lifecycle fires ON_START, onStart reads those slots and,
 * if conditions allow, shows a ready app-open ad, using MainActivity as the host when it exists
 * and currentActivity otherwise. The static skipNextStart flag lets other code suppress exactly
 * one such attempt.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.revenue.AdRevenueHandler;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.briteto.pdfreader.pdfviewer.HandleOtherActivity;
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;
import com.briteto.pdfreader.pdfviewer.SplashScreen;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import com.google.android.gms.ads.AdActivity;

final public class AppLifecycleTracker implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public Activity currentActivity;
    public AdActivity adActivity;
    public MainActivity mainActivity;
    /**
     * Static so any code can set it. The next onStart clears it and returns before any other
     * check, so only one start is skipped.
     */
    public static boolean skipNextStart = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation, start and resume all route the same way, so currentActivity always holds the
        // most recent screen that is neither MainActivity nor AdActivity.
        if(activity instanceof MainActivity){
            mainActivity = (MainActivity) activity;
        }else if(activity instanceof AdActivity){
            adActivity = (AdActivity) activity;
        }else{
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if(activity instanceof MainActivity){
            mainActivity = (MainActivity) activity;
        }else if(activity instanceof AdActivity){
            adActivity = (AdActivity) activity;
        }else{
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if(activity instanceof MainActivity){
            mainActivity = (MainActivity) activity;
        }else if(activity instanceof AdActivity){
            adActivity = (AdActivity) activity;
        }else{
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    /**
     * Clears the slot that holds the destroyed activity, so no destroyed screen is used later to
     * show an ad.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if(activity instanceof MainActivity){
            mainActivity = null;
        }else if(activity instanceof AdActivity){
            adActivity = null;
        }else if(currentActivity == activity){
            currentActivity = null;
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if(skipNextStart){
            skipNextStart = false;
            return;
        }
        // The excluded-screen check runs before the MainActivity branch, so if one of the four
        // listed screens is current, no ad is shown even when MainActivity is alive.
        try {
            if(currentActivity != null) {
                Log.e("=das2e2", "current: " + currentActivity.getClass().getCanonicalName());
                if (
                        currentActivity instanceof SplashScreen
                        || currentActivity instanceof HandlePDFActivity
                        || currentActivity instanceof HandleOtherActivity
                        || currentActivity instanceof AppActivityHandle
                ) {
                    return;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // An ad is shown only when no AdActivity is tracked, an app-open ad is ready and no
        // interstitial is showing. Banners are hidden before the ad is displayed, and the two
        // hosts pass AdRevenueHandler 18 and 19 respectively.
        if(mainActivity != null){
            if(adActivity == null) {
                Log.e("=das2e2", "main: " + mainActivity.getClass().getCanonicalName());
                if(HandleAppOpenAdManager.isAdReady() && !InterstitialManager.isShowing) {
                    BannerAds.setBannerVisibility(false);
                    HandleAppOpenAdManager.showAd(mainActivity, new AdRevenueHandler(18));
                }
            }
        }else if (currentActivity != null) {
            if(adActivity == null) {
                if (HandleAppOpenAdManager.isAdReady() && !InterstitialManager.isShowing) {
                    if(!(currentActivity instanceof SplashScreen || currentActivity instanceof AppActivityHandle)) {
                        BannerAds.setBannerVisibility(false);
                        HandleAppOpenAdManager.showAd(currentActivity,new AdRevenueHandler(19));
                    }
                }
            }
        }
    }
}
