package app.actions;

/**
 * Told by ConsentManager's listeners when the consent flow is over, whether the form was shown,
 * not needed or failed; the screen then starts its ads.
 */
public interface ConsentCallback {
    void onComplete();
}
