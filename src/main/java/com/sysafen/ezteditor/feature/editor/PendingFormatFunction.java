/*
 * Holds five formatting values and, when invoked with a pending typing format, passes them to
 * EditorViewModel.updatePendingFormat and returns that result.
 */
package com.sysafen.ezteditor.feature.editor;

/** Updates a pending typing format with the captured values. */
public final class PendingFormatFunction implements kotlin.jvm.functions.Function1 {
    public final int attribute;
    public final boolean enabled;
    public final int value;
    public final int extra;
    public final float size;

    /**
     * Parameters arrive as attribute, value, size, extra, enabled but are forwarded as attribute,
     * enabled, value, extra, size.
     */
    public PendingFormatFunction(int attribute, int value, float size, int extra, boolean enabled) {
        this.attribute = attribute;
        this.enabled = enabled;
        this.value = value;
        this.extra = extra;
        this.size = size;
    }

    @Override
    public final Object invoke(Object pending) {
        return EditorViewModel.updatePendingFormat(this.attribute, this.enabled, this.value, this.extra, this.size, (PendingTypingFormat) pending);
    }
}
