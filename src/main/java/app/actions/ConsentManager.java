/*
 * Singleton that starts the consent flow. requestConsent asks for a consent information update,
 * and the chain of listener classes then loads and shows the form. Every path, success or failure,
 * ends in finishCallback.onComplete().
 */
package app.actions;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;

public final class ConsentManager {
    public static ConsentManager instance;
    public static ConsentForm consentForm;
    /**
     * Must be set before requestConsent is called, because each listener in the chain calls
     * onComplete on it.
     */
    public ConsentCallback finishCallback;
    public Activity activity;
    public ConsentInformation consentInfo;

    public static ConsentManager getInstance(Activity baseActivity) {
        // Later calls return the same instance, now working on the caller's activity.
        if (instance == null) {
            instance = new ConsentManager();
        }
        instance.activity = baseActivity;
        return instance;
    }

    public final void requestConsent() {
        // No test device or debug geography is set, so the debug settings add nothing beyond the
        // builder defaults.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build();

        // consentInfo is stored before the request because the listeners read its status and form
        // availability from this field.
        consentInfo = UserMessagingPlatform.getConsentInformation(activity);
        consentInfo.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInfoSuccessListener(this),
                new ConsentInfoFailureListener(this)
        );
    }
}
