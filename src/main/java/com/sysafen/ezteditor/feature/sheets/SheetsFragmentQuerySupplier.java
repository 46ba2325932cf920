/*
 * Exposes thirty static SheetsFragment calls as no-argument Kotlin functions selected by kind.
 * Each invocation passes only the fragment and returns that call's result unchanged, so one class
 * can stand in for many separate lambdas.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

public final class SheetsFragmentQuerySupplier implements Function0 {
    /**
     * Every selected call receives this fragment. Holding the function therefore keeps the
     * fragment reachable for as long as the function itself is held.
     */
    public final SheetsFragment fragment;
    // Selects which fragment call this instance forwards to.
    public final int kind;

    public SheetsFragmentQuerySupplier(SheetsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 28 each map to exactly one named call, and the mapping exists only in this
        // switch. Renumbering a case silently sends any stored kind to a different call.
        switch (this.kind) {
            // Kinds are positional. A new call needs a case with the next free number, placed
            // before the default, so existing kinds keep their targets.
            case 0:
                return SheetsFragment.contextMenuStep92(this.fragment);
            case 1:
                return SheetsFragment.runQuickbar47(this.fragment);
            case 2:
                return SheetsFragment.onTabsWired(this.fragment);
            case 3:
                return SheetsFragment.borderMenuAction(this.fragment);
            case 4:
                return SheetsFragment.runBorderMenu112(this.fragment);
            case 5:
                return SheetsFragment.runQuickbar48(this.fragment);
            case 6:
                return SheetsFragment.borderMenuStep(this.fragment);
            case 7:
                return SheetsFragment.runViewCreated22(this.fragment);
            case 8:
                return SheetsFragment.downloadMissingFonts(this.fragment);
            case 9:
                return SheetsFragment.viewCreatedStep(this.fragment);
            case 10:
                return SheetsFragment.runViewCreated24(this.fragment);
            case 11:
                return SheetsFragment.runViewCreated26(this.fragment);
            case 12:
                return SheetsFragment.runViewCreated27(this.fragment);
            case 13:
                return SheetsFragment.afterViewCreated(this.fragment);
            case 14:
                return SheetsFragment.runQuickbar49(this.fragment);
            case 15:
                return SheetsFragment.forwardViewCreatedCallback(this.fragment);
            case 16:
                return SheetsFragment.runViewCreated9(this.fragment);
            case 17:
                return SheetsFragment.runViewCreated13(this.fragment);
            case 18:
                return SheetsFragment.viewCreatedStep14(this.fragment);
            case 19:
                return SheetsFragment.runViewCreated15(this.fragment);
            case 20:
                return SheetsFragment.runQuickbar50(this.fragment);
            case 21:
                return SheetsFragment.viewCreatedStep17(this.fragment);
            case 22:
                return SheetsFragment.runViewCreated19(this.fragment);
            case 23:
                return SheetsFragment.runEditorBack2(this.fragment);
            case 24:
                return SheetsFragment.runFbar35(this.fragment);
            case 25:
                return SheetsFragment.runQuickbar51(this.fragment);
            case 26:
                return SheetsFragment.acceptFormulaSuggestion2(this.fragment);
            case 27:
                return SheetsFragment.runFbar42(this.fragment);
            case 28:
                return SheetsFragment.runViewCreated25(this.fragment);
            // Any kind not listed above runs overflowMenuNestedStep, including 29, any larger
            // value and negative values.
            default:
                return SheetsFragment.overflowMenuNestedStep(this.fragment);
        }
    }
}
