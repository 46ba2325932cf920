// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not served):
// no consent is required here, so every update reports NOT_REQUIRED and no form is ever shown.

package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) { return this; }

        public Builder setTagForUnderAgeOfConsent(boolean underAge) { return this; }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
