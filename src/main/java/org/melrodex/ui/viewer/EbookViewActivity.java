/*
 * Extends an ebook viewer screen with ad handling and its own back-button path. When App reports
 * collapsible native ads enabled and the layout has a banner view, onCreate builds a
 * NativeAdHolder whose life follows the activity: resumed in onResume, paused in onPause,
 * destroyed and cleared in onDestroy. Back presses reach onMyBackPressed through a dispatcher
 * callback, which finishes, returns to MainActivity or shows an interstitial first. The static
 * helpers forward to private instance methods.
 */
package org.melrodex.ui.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.briteto.ebook.EbookViewerActivity;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import com.sysafen.ezteditor.ThunkDispatcher;

import callbacks.ActivityCallback;
import androidx.activity.OnBackPressedCallback;

import app.ads.BannerAds;
import app.ads.InterstitialAdController;
import app.instrument.InstrumentUtils;

import ads.fallback.BannerAdManager;
import ads.fallback.NativeAdHolder;

import sorting.InitTimeoutTask;

import kotlin.Unit;

import org.apache.commons.io.PromptOrAdCallback;

public class EbookViewActivity extends EbookViewerActivity {
   private NativeAdHolder collapsibleAds;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      putFullScreen();
      // Without both conditions collapsibleAds stays null, and every later use checks for null.
      if (App.isCollapsibleNativeEnabled() && findViewById(R.id.banner) != null) {
         ActivityCallback onAdStateChanged = new ActivityCallback(this, 25);
         InitTimeoutTask fallbackTask = new InitTimeoutTask(19);
         collapsibleAds = new NativeAdHolder(this, false, fallbackTask, onAdStateChanged);
      }

      // The callback is created enabled, so it takes every back press.
      getOnBackPressedDispatcher().addCallback(
              new OnBackPressedCallback(true) {
                 @Override
                 public void handleOnBackPressed() {
                    onMyBackPressed();
                 }
              }
      );
   }

   @Override
   public void onDestroy() {
      if (collapsibleAds != null) {
         collapsibleAds.destroy();
         // Clearing the field makes getAdState, onResume and onPause skip the destroyed holder.
         collapsibleAds = null;
      }
      super.onDestroy();
   }

   /**
    * With no holder this does nothing. It always returns Unit.INSTANCE.
    */
   public static Unit getAdState(EbookViewActivity i) {
      if (i.collapsibleAds != null) {
         i.collapsibleAds.showNativeCard();
      }
      return Unit.INSTANCE;
   }

   public static void showInterstitialAd(EbookViewActivity i) {
      i.showBannerAd();
   }

   private void showBannerAd() {
      BannerAdManager.showBanner(this, new ThunkDispatcher(this, 14));
   }

   public static void finishAfterAd(EbookViewActivity i, Boolean inWindow) {
      i.returnToMain(inWindow);
   }

   private void returnToMain(Boolean inWindow) {
      Intent intent = new Intent(
              this, MainActivity.class);
      // CLEAR_TOP removes activities above an existing MainActivity in the task, and finish() then
      // drops this screen.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
              Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
   }

   @Override
   public void onLoadBanner(Activity activity) {
      if (App.isCollapsibleNativeEnabled()) {
         BannerAdManager.loadBanner(this, InstrumentUtils.getBannerAdUnitId());
      } else {
         ViewGroup banner = findViewById(R.id.banner);
         try {
            // The shared banner view is detached from any earlier parent first, since Android
            // rejects adding a view that already has one.
            if (BannerAds.bannerView != null) {
               if (BannerAds.bannerView.getParent() != null) {
                  ((ViewGroup) BannerAds.bannerView.getParent()).removeView(BannerAds.bannerView);
               }
               banner.addView(BannerAds.bannerView);
            } else {
               // With no shared view yet, a banner is loaded for the passed activity.
               BannerAds.loadBannerIntoActivity(activity);
            }
         } catch (Exception e) {
            // Any exception here is printed and not rethrown.
            e.printStackTrace();
         }
      }
   }

   public void onMyBackPressed() {
      // Without the "from_handle" extra, which defaults to false, back just closes this screen.
      if (!getIntent().getBooleanExtra("from_handle", false)) {
         finish();
      } else if (com.bumptech.glide.c_2.p(App.instance, "off_inter_back")) {
         Intent intent = new Intent(this, MainActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                 Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent);
         finish();
      } else {
         // Otherwise what follows the ad is left to the passed callback.
         InterstitialAdController.showAd(this, new PromptOrAdCallback(this, 16));
      }
   }

   @Override
   public void onResume() {
      super.onResume();

      // The holder resumes after super.onResume and pauses before super.onPause.
      if (this.collapsibleAds != null) {
         this.collapsibleAds.resume();
      }
   }

   @Override
   public void onPause() {
      if (this.collapsibleAds != null) {
         this.collapsibleAds.pause();
      }
      super.onPause();
   }
}
