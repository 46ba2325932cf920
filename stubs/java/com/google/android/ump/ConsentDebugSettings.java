// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not served):
// no consent is required here, so every update reports NOT_REQUIRED and no form is ever shown.

package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) { return this; }

        public ConsentDebugSettings build() { return new ConsentDebugSettings(); }
    }
}
