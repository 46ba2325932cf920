// Stand-in for Firebase Analytics' connector registrar (com.google.firebase:firebase-analytics):
// its component factory hands other Firebase components the analytics of the container's app,
// here the FirebaseAnalytics stand-in, which records nothing.

package com.google.firebase.analytics.connector.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.components.ComponentContainer;

public final class AnalyticsConnectorRegistrar {
    private AnalyticsConnectorRegistrar() {
    }

    public static FirebaseAnalytics _lambda$getComponents$0(ComponentContainer container) {
        return FirebaseAnalytics.getInstance(container.get(FirebaseApp.class).getApplicationContext());
    }
}
