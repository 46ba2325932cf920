package app.callback;

import app.ads.Completable;

/**
 * Failure callback of a banner load (kinds 22 and 23 of AdBannerBase.showBanner): when the load
 * fails, the banner is simply not shown, so there is nothing to do.
 */
public final class ActionCallback implements Completable {
  public final int kind;

  public ActionCallback(int kind) {
    this.kind = kind;
  }

  @Override
  public final void execute2() {
  }
}
