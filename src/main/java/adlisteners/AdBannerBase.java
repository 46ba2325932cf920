/*
 * Attaches a loaded banner view to a container, or defers or requests loading first. While a load
 * is in progress, showBanner points the pending AdDisposable's callbacks at itself so it reruns on
 * success. When isReady() is true, it calls loadAd with a callback that reruns it. Otherwise it
 * moves the existing view into the container.
 */
package adlisteners;

import android.view.View;
import android.view.ViewGroup;

import app.callback.ActionCallback;

public abstract class AdBannerBase extends adlisteners.AdBase {
  public AdBannerBase(String template) {
    super(template);
  }

  public final void showBanner(ViewGroup viewGroup) {
    if (this.loading) {
      // Defer the attach until the pending load finishes
      ViewAttachRunnable runnable = new ViewAttachRunnable(this, viewGroup, 0);
      ActionCallback callback = new ActionCallback(22);
      // The callbacks are swapped in only when a disposable exists; if it is null, nothing reruns
      // later.
      AdDisposable current = this.disposable;
      if (current != null) {
        current.onSuccess = runnable;
        current.onFailure = callback;
      }
    } else if (!isReady()) {
      View view = (View) super.view;
      if (super.attached) {
        // If the view is already attached to this container there is nothing to do; if it is
        // attached elsewhere, it is detached first.
        if (view == null || view.getParent() != viewGroup) {
          super.attached = false;
          View view2 = (View) super.view;
          if (view2 != null && (view2.getParent() instanceof ViewGroup)) {
            ((ViewGroup) view2.getParent()).removeView(view2);
          }
        } else {
          return;
        }
      }
      // A loaded view older than four hours is not shown
      boolean skip = false;
      if (super.loading || super.attached || super.view == null
          || !(System.currentTimeMillis() - super.timestamp <= ((long) 14400000))) {
        skip = true;
      }
      if (!skip) {
        super.attached = true;
        String bannerTag = "BANNER_TOOL";
        super.tag = bannerTag;
        if (view != null && (view.getParent() instanceof ViewGroup)) {
          ((ViewGroup) view.getParent()).removeView(view);
        }
        viewGroup.removeAllViews();
        viewGroup.addView(view);
      }
    } else {
      loadAd(viewGroup.getContext(), new ViewAttachRunnable(this, viewGroup, 1),
          new ActionCallback(23));
    }
  }
}
