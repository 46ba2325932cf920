// Stand-in for the Pangle ads SDK (com.pangle.global:pag-sdk, not served): initialisation succeeds, and
// no ad is ever served: every load reports a no-fill error.

package com.bytedance.sdk.openadsdk.api.init;

public final class PAGMConfig {
    private PAGMConfig() {
    }

    public static final class Builder {
        public Builder appId(String appId) { return this; }

        public Builder appIcon(int icon) { return this; }

        public Builder setPAConsent(int consent) { return this; }

        public Builder debugLog(boolean debug) { return this; }

        public PAGMConfig build() { return new PAGMConfig(); }
    }
}
