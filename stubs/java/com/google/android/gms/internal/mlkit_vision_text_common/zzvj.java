// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// The record of one recognised symbol: text, bounding box, corner points, angle and confidence.

package com.google.android.gms.internal.mlkit_vision_text_common;

import android.graphics.Rect;

import java.util.List;

public final class zzvj {
    private final String text;
    private final Rect boundingBox;
    private final List cornerPoints;
    private final float angle;
    private final float confidence;

    public zzvj(String text, Rect boundingBox, List cornerPoints, float angle, float confidence) {
        this.text = text;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.angle = angle;
        this.confidence = confidence;
    }

    public final float zza() {
        return angle;
    }

    public final float zzb() {
        return confidence;
    }

    public final Rect zzc() {
        return boundingBox;
    }

    public final String zzd() {
        return text;
    }

    public final List zze() {
        return cornerPoints;
    }
}
