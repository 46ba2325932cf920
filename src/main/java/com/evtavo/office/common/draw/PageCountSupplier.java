/*
 * Returns the document's count through the raw Supplier interface: kind 0 reads the page count,
 * and any other kind reads the slide count.
 */
package com.evtavo.office.common.draw;

import com.evtavo.office.macro.Application;

import java.util.function.Supplier;

public final class PageCountSupplier implements Supplier {

    /**
     * Zero selects pages; every other value selects slides.
     */
    public final int kind;

    public final Application application;

    public PageCountSupplier(Application c, int kind) {
        this.kind = kind;
        this.application = c;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                final Application application = this.application;
                return application.getPagesCount();
            }
            default: {
                final Application application2 = this.application;
                return application2.getSlidesCount();
            }
        }
    }

}
