package material.shape;

import com.google.android.material.navigation.NavigationView;

/**
 * Chooses how a navigation view clips to its shape: through its outline, or, when enabled (forced
 * compat clipping), by the canvas. Setting the flag applies it to the view at once.
 */
public abstract class OutlineDelegate {
  public boolean enabled;

  public abstract void apply(NavigationView nv);

  public abstract boolean shouldClip();

  public final void setForceCompatClippingEnabled(NavigationView nv, boolean enabled) {
    this.enabled = enabled;
    apply(nv);
  }
}
