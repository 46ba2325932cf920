// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// Builder of the run timing: start time, run kind, mode and two flags; zzf() gives an unchanging copy.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzoh {
    public long durationMs;
    public zzou runKind = zzou.UNKNOWN;
    public int mode;
    public boolean firstFlag;
    public boolean secondFlag;

    public final zzoh zza(boolean value) {
        firstFlag = value;
        return this;
    }

    public final zzoh zzb(boolean value) {
        secondFlag = value;
        return this;
    }

    public final zzoh zzc(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public final zzoh zzd(zzou runKind) {
        this.runKind = runKind;
        return this;
    }

    public final zzoh zze(int mode) {
        this.mode = mode;
        return this;
    }

    public final zzoh zzf() {
        return new zzoh().zzc(durationMs).zzd(runKind).zze(mode).zza(firstFlag).zzb(secondFlag);
    }
}
