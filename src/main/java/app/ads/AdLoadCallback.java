package app.ads;

/**
 * Told how a native ad request for a screen's ad slot ended: onAdSkipped once the ad is placed in
 * the slot (the slot's loading placeholder is hidden), onLoadFailed when no ad came or it was
 * refused.
 */
public interface AdLoadCallback {
    void onLoadFailed();

    void onAdSkipped();
}
