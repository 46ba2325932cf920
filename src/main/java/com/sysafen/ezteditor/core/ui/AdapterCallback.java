/*
 * Each call hands the entry, with the adapter captured at construction, to one of two static
 * handlers. The kind chosen at construction picks the handler.
 */
package com.sysafen.ezteditor.core.ui;

import com.sysafen.ezteditor.core.common.FontEntry;

/** Forwards a font entry to one of the adapter's entry handlers. */
public final class AdapterCallback implements kotlin.jvm.functions.Function1 {
    public AdapterCallback(FontPickerSheet.Adapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object entry) {
        switch (kind) {
        // Returns the handler's result unchanged. An argument that is not a FontEntry throws
        // ClassCastException.
        case 0: return FontPickerSheet.Adapter.onPrimaryEntryAction(adapter, (FontEntry) entry);
        // Every kind other than 0, negatives included, reaches the secondary handler.
        default: return FontPickerSheet.Adapter.onSecondaryEntryAction(adapter, (FontEntry) entry);
        }
    }

    public final int kind;
    public final FontPickerSheet.Adapter adapter;
}
