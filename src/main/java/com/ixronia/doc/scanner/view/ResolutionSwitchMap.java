/*
 * Maps each device tier ordinal to a case number for switches: MID to 1, HIGH to 2 and VERY_HIGH
 * to 3, while any other ordinal stays 0.
 */
package com.ixronia.doc.scanner.view;

/**
 * Ordinal lookup used by switches over {@link DocumentCameraView.DeviceTier}.
 */
public abstract class ResolutionSwitchMap {
    public static final int[] $SwitchMap$com$mct$doc$scanner$view$DocumentCameraView$DeviceTier = new int[DocumentCameraView.DeviceTier.values().length];

    static {
        // Each entry has its own catch, so a tier constant missing at runtime skips only that
        // entry and does not make class initialisation fail.
        try {
            $SwitchMap$com$mct$doc$scanner$view$DocumentCameraView$DeviceTier[DocumentCameraView.DeviceTier.MID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mct$doc$scanner$view$DocumentCameraView$DeviceTier[DocumentCameraView.DeviceTier.HIGH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mct$doc$scanner$view$DocumentCameraView$DeviceTier[DocumentCameraView.DeviceTier.VERY_HIGH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
