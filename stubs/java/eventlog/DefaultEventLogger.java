// Stand-in for the crash reporter's analytics event logger (Firebase Crashlytics is not served):
// hands each event on to the Firebase Analytics stand-in, with its origin among the parameters.

package eventlog;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class DefaultEventLogger {
    public final FirebaseAnalytics analytics;

    public DefaultEventLogger(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    public void logEvent(String origin, String name, Bundle params) {
        Bundle values = params == null ? new Bundle() : new Bundle(params);
        values.putString("_o", origin);
        analytics.logEvent(name, values);
    }
}
