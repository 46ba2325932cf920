// Stand-in for the ad helper library's native ad templates (only the one the app picks).
package com.ixronia.app.helper.admob.ads.natives;

public enum NativeTemplate {
    MEDIUM_1
}
