/*
 * Gives a navigation view a background-based outline when it is built, and on apply sets outline
 * clipping from the inherited enabled flag.
 */
package material.shape;

import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.navigation.NavigationView;

public final class NavigationOutlineHelper extends OutlineDelegate {

  public NavigationOutlineHelper(NavigationView nv) {
    attachProvider(nv);
  }

  private void attachProvider(View v) {
    // The navigation view's background is its shape drawable, so its outline is the shape.
    ViewOutlineProvider provider = ViewOutlineProvider.BACKGROUND;
    v.setOutlineProvider(provider);
  }

  @Override
  public final void apply(NavigationView nv) {
    // Clipping is set to the opposite of enabled. When enabled, the whole view is redrawn;
    // otherwise only the outline is recomputed.
    nv.setClipToOutline(!enabled);
    if (enabled) {
      nv.invalidate();
    } else {
      nv.invalidateOutline();
    }
  }

  @Override
  public final boolean shouldClip() {
    return enabled;
  }
}
