// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// The record of one recognised element (word): text, bounding box, corner points, language, angle,
// confidence and its symbols (null when none were reported).

package com.google.android.gms.internal.mlkit_vision_text_common;

import android.graphics.Rect;

import java.util.List;

public final class zzvb {
    private final String text;
    private final Rect boundingBox;
    private final List cornerPoints;
    private final String language;
    private final float angle;
    private final float confidence;
    private final List symbols;

    public zzvb(String text, Rect boundingBox, List cornerPoints, String language, float angle, float confidence, List symbols) {
        this.text = text;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.language = language;
        this.angle = angle;
        this.confidence = confidence;
        this.symbols = symbols;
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
        return language;
    }

    public final String zze() {
        return text;
    }

    public final List zzf() {
        return cornerPoints;
    }

    public final List zzg() {
        return symbols;
    }
}
