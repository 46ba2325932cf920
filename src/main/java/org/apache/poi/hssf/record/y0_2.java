package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Deferred accessor over one hyperlink record. Each get() calls the getter at that moment, so it
 * sees later changes to the record.
 */
public final class y0_2 implements Supplier {
    public final HyperlinkRecord b;
    // Picks which hyperlink value get() returns
    public final int a;

    public y0_2(HyperlinkRecord hyperlinkRecord, int i) {
        this.a = i;
        this.b = hyperlinkRecord;
    }

    @Override
    public final Object get() {
        // Codes 0 to 7 select a getter. Any other value returns the address.
        switch (this.a) {
            case 0:
                return this.b.getLinkOptions();
            case 1:
                return this.b.getGenericProperties().get("range").get();
            case 2:
                return this.b.getGuid();
            case 3:
                return this.b.getGenericProperties().get("linkOpts").get();
            case 4:
                return this.b.getLabel();
            case 5:
                return this.b.getTargetFrame();
            case 6:
                return this.b.getMoniker();
            case 7:
                return this.b.getTextMark();
            default:
                return this.b.getAddress();
        }
    }
}
