/*
 * Holds one string computed at class load by NativeLookup.decode from two byte arrays, then calls
 * ActivityUtils.initialize once.
 */
package app.constants;

import app.privacy.ActivityUtils;

import app.revenue.NativeLookup;

public abstract class ThirdDecodedString {
    public static final String value;

    static {
        value = NativeLookup.decode(new byte[] {}, new byte[] {});
        ActivityUtils.initialize();
    }
}
