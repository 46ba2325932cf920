/*
 * Handles a failed fill-back load for an app-open ad or an interstitial. It cancels the pending
 * timeout on PagHelper.mainHandler, logs a no-fill analytics event and the error code and message,
 * then reports failure through loadState.scheduleOnce(false). The timeout and loadState are the
 * ones AdLoadTask created and passed down, so removing the timeout here keeps it from also firing
 * for this load if it has not run yet.
 */
package app.pangle;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.briteto.pdfreader.pdfviewer.App;

import kotlin.Unit;
import app.dispatch.DispatchHolder;
import kotlin.jvm.functions.Function0;

public final class NoFillHandler implements Function0 {
    public final Runnable timeoutTask;
    public final PAGErrorModel error;
    public final DispatchHolder loadState;
    // 0 handles an app-open failure, any other value an interstitial failure
    public final int kind;

    public NoFillHandler(final Runnable timeoutTask, final PAGErrorModel error, final DispatchHolder loadState, final int kind) {
        this.kind = kind;
        this.timeoutTask = timeoutTask;
        this.error = error;
        this.loadState = loadState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                PagHelper.mainHandler.removeCallbacks(this.timeoutTask);
                // Every failure is logged as no-fill, whatever its error code.
                App.logEvent("pangle_fillback_no_fill");
                // Both branches call error methods directly, so a non-null error is required.
                final StringBuilder append = new StringBuilder().append("Load Open failed ").append(this.error.getErrorCode()).append(": ");
                final PAGErrorModel error = this.error;
                Log.e("PagHelper", append.append(error.getErrorMessage()).toString());
                this.loadState.scheduleOnce(false);
                break;
            }
            default: {
                PagHelper.mainHandler.removeCallbacks(this.timeoutTask);
                App.logEvent("pangle_fillback_no_fill");
                final StringBuilder append2 = new StringBuilder().append("Load Inter failed ").append(this.error.getErrorCode()).append(": ");
                final PAGErrorModel error2 = this.error;
                Log.e("PagHelper", append2.append(error2.getErrorMessage()).toString());
                this.loadState.scheduleOnce(false);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
