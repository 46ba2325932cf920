/*
 * Wraps a SlidesFragment as a no-argument Kotlin function. kind, fixed at construction, selects
 * one of ten static SlidesFragment methods, and invoke returns its result. Kinds 0 to 8 each name
 * one method, and any other value runs commitTextThenSaveAs.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function0;

// dispatches a numbered action to the fragment
public final class FragmentSupplier implements Function0 {
    public final SlidesFragment fragment; public final int kind;
    public FragmentSupplier(SlidesFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }
    /**
     * Nothing is cached, so each call reruns the chosen method.
     */
    @Override public final Object invoke() { switch (kind) {
        case 0: return SlidesFragment.openDocumentProtection(fragment);
        case 1: return SlidesFragment.openSmartActionsSheet(fragment);
        case 2: return SlidesFragment.commitTextThenOpenSmart(fragment);
        case 3: return SlidesFragment.unlockDerivedThenShare(fragment);
        case 4: return SlidesFragment.commitTextThenOpenFirst(fragment);
        case 5: return SlidesFragment.saveCurrentAfterCommit(fragment);
        case 6: return SlidesFragment.openFindReplaceFromButton(fragment);
        case 7: return SlidesFragment.openSmartFromToolbar(fragment);
        case 8: return SlidesFragment.commitTextThenToggleMode(fragment);
        default: return SlidesFragment.commitTextThenSaveAs(fragment);
    } }
}
