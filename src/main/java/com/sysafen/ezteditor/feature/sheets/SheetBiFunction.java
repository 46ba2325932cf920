/*
 * Two-argument function that unboxes its untyped arguments and forwards them to one of six
 * SheetsFragment static methods chosen by kind. Kind 0 formats a string resource id with extra
 * arguments. Kinds 1 and 4 take a query and a boolean flag. Kinds 2, 3 and the default take a
 * query and an integer.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function2;

public final class SheetBiFunction implements Function2 {
    // Selects which fragment action is invoked.
    public final int kind;
    public final SheetsFragment fragment;

    public SheetBiFunction(SheetsFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }

    @Override public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: {
                // a must be a boxed Integer id and b an Object array; any other type throws
                // ClassCastException.
                int id = (Integer) a;
                Object[] ext = (Object[]) b;
                return SheetsFragment.formatStringWithArgs(fragment, id, ext);
            }
            case 1: {
                String q = (String) a;
                boolean forward = (Boolean) b;
                return SheetsFragment.runFindBarSearch(fragment, q, forward);
            }
            case 2: {
                String q = (String) a;
                // Unboxing a null Integer throws NullPointerException; the fragment call takes
                // this int before the query, the reverse of the order received.
                int matchCase = (Integer) b;
                return SheetsFragment.forwardWireFbarCallback(fragment, matchCase, q);
            }
            case 3: {
                String q = (String) a;
                int matchCase = (Integer) b;
                return SheetsFragment.onFindBarAction(fragment, matchCase, q);
            }
            case 4: {
                String q = (String) a;
                boolean forward = (Boolean) b;
                return SheetsFragment.runFindBarStep(fragment, q, forward);
            }
            // Every kind above 4 lands here, not only 5.
            default: {
                String q = (String) a;
                int matchCase = (Integer) b;
                return SheetsFragment.mirrorFbarText(fragment, matchCase, q);
            }
        }
    }
}
