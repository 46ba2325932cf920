package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Deferred accessor over one hyperlink record. Each get() calls the getter at that moment, so it
 * sees later changes to the record.
 */
public final class HyperlinkValueSupplier implements Supplier {
    public final HyperlinkRecord record;
    // Picks which hyperlink value get() returns
    public final int kind;

    public HyperlinkValueSupplier(HyperlinkRecord hyperlinkRecord, int i) {
        this.kind = i;
        this.record = hyperlinkRecord;
    }

    @Override
    public final Object get() {
        // Codes 0 to 7 select a getter. Any other value returns the address.
        switch (this.kind) {
            case 0:
                return this.record.getLinkOptions();
            case 1:
                return this.record.getGenericProperties().get("range").get();
            case 2:
                return this.record.getGuid();
            case 3:
                return this.record.getGenericProperties().get("linkOpts").get();
            case 4:
                return this.record.getLabel();
            case 5:
                return this.record.getTargetFrame();
            case 6:
                return this.record.getMoniker();
            case 7:
                return this.record.getTextMark();
            default:
                return this.record.getAddress();
        }
    }
}
