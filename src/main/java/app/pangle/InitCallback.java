/*
 * Receives the SDK's init result and forwards it to the main thread. Success calls
 * PagHelper.onInitResult(null, true), and failure goes through FailureReporter with kind 0, which
 * builds the message and reports false.
 */
package app.pangle;

import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import kotlin.Unit;

public final class InitCallback implements PAGMSdk.PAGMInitCallback {

    @Override
    public final void success(PAGMInitSuccessModel pagmInitSuccessModel) {
        PagHelper.runOnMainThread(() -> {
            PagHelper.onInitResult(null, true);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void fail(PAGErrorModel pagErrorModel) {
        PagHelper.runOnMainThread(new FailureReporter(pagErrorModel, 0));
    }
}
