/*
 * Cancels an ad load by setting a caller-supplied AtomicBoolean, so any code holding that same
 * flag sees the cancellation.
 */
package app.ads;

import com.sysafen.ezteditor.core.common.NativeAdLoad;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdLoadCancellationToken implements NativeAdLoad {
    public final AtomicBoolean cancelled;

    public AdLoadCancellationToken(AtomicBoolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override // com.sysafen.ezteditor.core.common.NativeAdLoad
    public final void cancel() {
        // Repeated calls keep the flag true.
        cancelled.set(true);
    }
}
