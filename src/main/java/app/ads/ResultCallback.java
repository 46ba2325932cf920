package app.ads;

/**
 * Single-result callback. In this package, true is passed only after a full-screen ad is
 * dismissed.
 */
public interface ResultCallback {
    void onResult(Boolean success);
}
