package com.facebook.internal;

import android.content.Context;
import android.util.TypedValue;

/**
 * A held int value: a style's count (kind 3 to 6), a session's exception event limit (kind 2), or,
 * made from a Context, the background colour of its theme.
 */
public final class IntHolder {
    public final int kind;
    public int value;

    public IntHolder(int kind) {
        this.kind = kind;
    }

    public IntHolder(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public IntHolder(Context context) {
        this.kind = 0;
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        this.value = value.data;
    }
}
