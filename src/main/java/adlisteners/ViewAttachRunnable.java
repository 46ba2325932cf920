/*
 * A Completable that reruns showBanner on a stored banner and container when executed;
 * AdBannerBase uses it as a deferred or post-load callback.
 */
package adlisteners;

import android.view.ViewGroup;

import app.ads.Completable;

public final class ViewAttachRunnable implements Completable {
  public final int mode;
  public final AdBannerBase banner;
  public final ViewGroup container;

  public ViewAttachRunnable(AdBannerBase banner, ViewGroup container, int mode) {
    this.mode = mode;
    this.banner = banner;
    this.container = container;
  }

  @Override
  public final void execute2() {
    // Mode 0 and every other mode make the same call.
    switch (this.mode) {
      case 0:
        this.banner.showBanner(this.container);
        break;
      default:
        this.banner.showBanner(this.container);
        break;
    }
  }
}
