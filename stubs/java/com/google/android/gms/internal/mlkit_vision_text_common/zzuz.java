// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// The record of one recognised block: text, bounding box, corner points, language and its lines.

package com.google.android.gms.internal.mlkit_vision_text_common;

import android.graphics.Rect;

import java.util.List;

public final class zzuz {
    private final String text;
    private final Rect boundingBox;
    private final List cornerPoints;
    private final String language;
    private final List lines;

    public zzuz(String text, Rect boundingBox, List cornerPoints, String language, List lines) {
        this.text = text;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.language = language;
        this.lines = lines;
    }

    public final Rect zza() {
        return boundingBox;
    }

    public final String zzb() {
        return language;
    }

    public final String zzc() {
        return text;
    }

    public final List zzd() {
        return cornerPoints;
    }

    public final List zze() {
        return lines;
    }
}
