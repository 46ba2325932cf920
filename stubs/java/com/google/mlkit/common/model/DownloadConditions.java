// Stand-in for ML Kit model downloads (com.google.mlkit:common, not served): no model can be downloaded here.

package com.google.mlkit.common.model;

public final class DownloadConditions {
    private DownloadConditions() {
    }

    public static final class Builder {
        public DownloadConditions build() { return new DownloadConditions(); }
    }
}
