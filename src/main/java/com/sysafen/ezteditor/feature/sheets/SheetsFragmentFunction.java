/*
 * Single-argument function bound to a SheetsFragment that forwards its argument to one of seven
 * fragment methods by kind. These cover colour picks, tab selection and wiring, the overflow menu
 * choice, formula selection moves and copying a selection.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function1;

public final class SheetsFragmentFunction implements Function1 {
    // Selects which fragment action is invoked.
    public final int kind;
    public final SheetsFragment fragment;

    public SheetsFragmentFunction(SheetsFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }

    @Override public final Object invoke(Object a) {
        switch (kind) {
            // Kinds 0 to 3 and 5 unbox an Integer, so a null or non-Integer argument throws; kind
            // 4 and the default expect a String.
            case 0: return SheetsFragment.fillColorPicked(fragment, (Integer) a);
            case 1: return SheetsFragment.handleTextColor(fragment, (Integer) a);
            case 2: {
                int idx = (Integer) a;
                return SheetsFragment.selectSheetTab(fragment, idx);
            }
            case 3: {
                int idx = (Integer) a;
                return SheetsFragment.wireTabsStep(fragment, idx);
            }
            case 4: return SheetsFragment.overflowMenuSelectionStep(fragment, (String) a);
            case 5: {
                int dir = (Integer) a;
                return SheetsFragment.moveFormulaSelection(fragment, dir);
            }
            default: return SheetsFragment.onCopySelection(fragment, (String) a);
        }
    }
}
