// Stand-in for an ML Kit text recognition internal (com.google.mlkit:text-recognition): the
// helper that the app's mapping of recognised text reads as a shared instance. No model is
// present in this build, so it carries no state.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzv {
}
