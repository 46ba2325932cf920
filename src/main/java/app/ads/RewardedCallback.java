/*
 * Interface through which the rewarded-ad flows report each outcome back to the code that started
 * them.
 */
package app.ads;

public interface RewardedCallback {
    void onAdShowed();

    void onAdNotAvailable();

    void onRewarded();

    void onAdFailed();

    void onAdClosed();
}
