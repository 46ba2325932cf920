package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

/**
 * Stateless supplier: the no-op action of an XMenuItem, returning Unit on each invoke.
 */
public final class XMenuItemSupplier implements Function0 {
    @Override public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
