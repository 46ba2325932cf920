// Stand-in for the DT Exchange (Fyber Marketplace) ads SDK (com.fyber:marketplace-sdk): the logger
// that the SDK hands to AppLogger as its delegate; no ad is served here, so none is handed in.

package com.fyber.inneractive.sdk.ignite;

/** Receives debug and warning lines, in String.format form. */
public interface k_2 {
    void d(String msg, Object... args);

    void w(String msg, Object... args);
}
