package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

/**
 * Stateless supplier that returns XMenuItem.emptyAction() on each invoke.
 */
public final class XMenuItemSupplier implements Function0 {
    @Override public final Object invoke() {
        return XMenuItem.emptyAction();
    }
}
