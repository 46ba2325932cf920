package app.callbacks;

import com.google.android.gms.ads.AdError;

/**
 * Told when the Pangle SDK has started for a mediation load (pangle.PangleAppOpenAdLoader,
 * PangleBannerLoader): on success the loader builds its request and loads.
 */
public interface InitCallback {
    void onInitializeSuccess();

    void onInitializeError(AdError adError);
}
