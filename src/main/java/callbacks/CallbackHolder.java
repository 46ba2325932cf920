package callbacks;

import androidx.browser.customtabs.CustomTabsCallback;

/** The custom-tabs callback that the browser service's answers are handed to on the main thread. */
public final class CallbackHolder {
    public final CustomTabsCallback callback;

    public CallbackHolder(CustomTabsCallback callback) {
        this.callback = callback;
    }
}
