/*
 * Holds the User Messaging Platform ConsentInformation for a context, with a static field for a
 * shared holder.
 */
package app.ads;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentHolder {
    public static ConsentHolder instance;
    public final ConsentInformation consentInformation;

    public ConsentHolder(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }
}
