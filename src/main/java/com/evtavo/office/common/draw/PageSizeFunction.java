/*
 * Looks up a page or slide size through the raw Function interface, passing the number through
 * unchanged. The converter passes one-based numbers.
 */
package com.evtavo.office.common.draw;

import com.evtavo.office.macro.Application;

import java.util.function.Function;

public final class PageSizeFunction implements Function {

    public final int kind;

    public final Application application;

    public PageSizeFunction(Application application, int kind) {
        this.kind = kind;
        this.application = application;
    }

    @Override
    public final Object apply(Object i) {
        // Kind 0 uses getPageSize, and any other kind uses getSlideSize. The cast unboxes the
        // argument, so a null argument throws NullPointerException and a non-Integer argument
        // throws ClassCastException.
        switch (kind) {
            case 0: {
                final Application application = this.application;
                final int n = (int)i;
                return application.getPageSize(n);
            }
            default: {
                final Application application2 = this.application;
                final int n2 = (int)i;
                return application2.getSlideSize(n2);
            }
        }
    }

}
