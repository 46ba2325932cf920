// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// A rotated box: left, top, width, height, and the angle in degrees it is turned about its top-left corner.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzf {
    public final int zza;
    public final int zzb;
    public final int zzc;
    public final int zzd;
    public final float zze;

    public zzf(int left, int top, int width, int height, float angle) {
        this.zza = left;
        this.zzb = top;
        this.zzc = width;
        this.zzd = height;
        this.zze = angle;
    }
}
