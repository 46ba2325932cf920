// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no ad is ever served;
// every load reports a no-fill failure to its callback.

package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    /** Video ads are never served here, so the options are taken and not kept. */
    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() { return new VideoOptions(); }
    }
}
