/*
 * Exposes SheetsFragment's runSheetsAction calls, numbered 0 to 28, as no-argument Kotlin
 * functions. Kind N runs runSheetsActionN with the captured fragment, and the result is returned
 * unchanged.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

public final class SheetsFragmentSupplier implements Function0 {
    public final SheetsFragment fragment;
    // Selects which fragment action this instance forwards to.
    public final int kind;

    /**
     * The constructor stores kind without a range check. An out-of-range kind shows up only
     * through the default branch when invoke runs.
     */
    public SheetsFragmentSupplier(SheetsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Kind and suffix match for every explicit case; for example, kind 12 runs
        // runSheetsAction12. Kind 28 has no case of its own and reaches the default.
        switch (this.kind) {
            case 0:
                return SheetsFragment.runSheetsAction0(this.fragment);
            case 1:
                return SheetsFragment.runSheetsAction1(this.fragment);
            case 2:
                return SheetsFragment.runSheetsAction2(this.fragment);
            case 3:
                return SheetsFragment.runSheetsAction3(this.fragment);
            case 4:
                return SheetsFragment.runSheetsAction4(this.fragment);
            case 5:
                return SheetsFragment.runSheetsAction5(this.fragment);
            case 6:
                return SheetsFragment.runSheetsAction6(this.fragment);
            case 7:
                return SheetsFragment.runSheetsAction7(this.fragment);
            case 8:
                return SheetsFragment.runSheetsAction8(this.fragment);
            case 9:
                return SheetsFragment.runSheetsAction9(this.fragment);
            case 10:
                return SheetsFragment.runSheetsAction10(this.fragment);
            case 11:
                return SheetsFragment.runSheetsAction11(this.fragment);
            case 12:
                return SheetsFragment.runSheetsAction12(this.fragment);
            case 13:
                return SheetsFragment.runSheetsAction13(this.fragment);
            case 14:
                return SheetsFragment.runSheetsAction14(this.fragment);
            case 15:
                return SheetsFragment.runSheetsAction15(this.fragment);
            case 16:
                return SheetsFragment.runSheetsAction16(this.fragment);
            case 17:
                return SheetsFragment.runSheetsAction17(this.fragment);
            case 18:
                return SheetsFragment.runSheetsAction18(this.fragment);
            case 19:
                return SheetsFragment.runSheetsAction19(this.fragment);
            case 20:
                return SheetsFragment.runSheetsAction20(this.fragment);
            case 21:
                return SheetsFragment.runSheetsAction21(this.fragment);
            case 22:
                return SheetsFragment.runSheetsAction22(this.fragment);
            case 23:
                return SheetsFragment.runSheetsAction23(this.fragment);
            case 24:
                return SheetsFragment.runSheetsAction24(this.fragment);
            case 25:
                return SheetsFragment.runSheetsAction25(this.fragment);
            case 26:
                return SheetsFragment.runSheetsAction26(this.fragment);
            case 27:
                return SheetsFragment.runSheetsAction27(this.fragment);
            // Because runSheetsAction28 is the default, every kind outside 0 to 27 runs action 28.
            // A new action 29 needs its own case here, or its kind would run action 28.
            default:
                return SheetsFragment.runSheetsAction28(this.fragment);
        }
    }
}
