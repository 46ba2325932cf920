/*
 * Turns an SDK error into a failure report and is run through PagHelper.runOnMainThread. For an
 * init failure it passes a message to PagHelper.onInitResult with success false. For a preload
 * failure it clears the matching in-progress flag, mIsInterLoading or mIsOpenLoading, and logs the
 * error code and message.
 */
package app.pangle;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FailureReporter implements Function0 {
    public final PAGErrorModel error;
    // 0 reports an init failure, 1 an interstitial preload failure, any other value an app-open preload failure
    public final int kind;

    public FailureReporter(final PAGErrorModel error, final int kind) {
        this.kind = kind;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final PAGErrorModel error = this.error;
                // A null error still gives a message, as "Pangle initialization failed: null
                // null".
                final Integer code = (error != null) ? Integer.valueOf(error.getErrorCode()) : null;
                final PAGErrorModel error2 = this.error;
                final String message = (error2 != null) ? error2.getErrorMessage() : null;
                PagHelper.onInitResult("Pangle initialization failed: " + code + " " + message, false);
                return Unit.INSTANCE;
            }
            case 1: {
                PagHelper.mIsInterLoading = false;
                // This branch and the next call error methods directly, so they need a non-null
                // error.
                final StringBuilder append = new StringBuilder().append("Preload Inter failed ").append(this.error.getErrorCode()).append(": ");
                final PAGErrorModel error3 = this.error;
                Log.e("PagHelper", append.append(error3.getErrorMessage()).toString());
                return Unit.INSTANCE;
            }
            default: {
                PagHelper.mIsOpenLoading = false;
                final StringBuilder append2 = new StringBuilder().append("Preload Open failed ").append(this.error.getErrorCode()).append(": ");
                final PAGErrorModel error4 = this.error;
                Log.e("PagHelper", append2.append(error4.getErrorMessage()).toString());
                return Unit.INSTANCE;
            }
        }
    }
}
