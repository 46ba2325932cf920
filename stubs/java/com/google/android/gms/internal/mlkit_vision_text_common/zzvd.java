// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// The record of one recognised line: text, bounding box, corner points, language and its elements.

package com.google.android.gms.internal.mlkit_vision_text_common;

import android.graphics.Rect;

import java.util.List;

public final class zzvd {
    private final String text;
    private final Rect boundingBox;
    private final List cornerPoints;
    private final String language;
    private final List elements;

    public zzvd(String text, Rect boundingBox, List cornerPoints, String language, List elements) {
        this.text = text;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.language = language;
        this.elements = elements;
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
        return elements;
    }
}
