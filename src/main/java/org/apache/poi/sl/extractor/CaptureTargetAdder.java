package org.apache.poi.sl.extractor;

import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import java.util.function.Consumer;

/** The app's consumer (not part of POI): kind 5 adds each surface as a target of a capture request. */
public final class CaptureTargetAdder implements Consumer<Surface> {
    public final CaptureRequest.Builder builder;
    public final int kind;

    public CaptureTargetAdder(CaptureRequest.Builder builder, int kind) {
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public void accept(Surface surface) {
        builder.addTarget(surface);
    }
}
