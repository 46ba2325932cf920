package adlisteners;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads.Completable;

/**
 * One ad slot of AdSdkManager (kept under its alias in adListeners): the loaded view, its load
 * time, and the pending load's disposable. AdListenerDispatcher (type 0) fills it in on load.
 */
public abstract class AdBase {
  public final String adUnitId;
  public Object view;
  public boolean loading;
  public long timestamp;
  public boolean attached;
  public boolean blocked;
  public String tag;
  public AdDisposable disposable;

  public AdBase(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  /** True when a new load may start: nothing is loading and no view younger than four hours. */
  public final boolean isReady() {
    return !this.loading && (this.view == null || System.currentTimeMillis() - this.timestamp > 14400000L);
  }

  public final void loadAd(Context context, Completable onSuccess, Completable onFailure) {
    AdView adView = new AdView(context);
    adView.setAdUnitId(this.adUnitId);
    adView.setAdSize(new AdSize(320, 50));
    AdDisposable current = this.disposable;
    if (current != null) {
      current.dispose();
    }
    this.disposable = new AdDisposable(this, onSuccess, onFailure);
    this.loading = true;
    adView.setAdListener(new AdListenerDispatcher(0, adView, this.disposable, this));
    adView.loadAd(new AdRequest.Builder().build());
  }
}
