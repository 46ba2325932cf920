package com.sysafen.ezteditor.feature.sheets;

import h00.a_2;

/**
 * Stateless supplier that returns XMenuItem.emptyAction() on each invoke.
 */
public final class XMenuItemSupplier implements a_2 {
    @Override public final Object invoke() {
        return XMenuItem.emptyAction();
    }
}
