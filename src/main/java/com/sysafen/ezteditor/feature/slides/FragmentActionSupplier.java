/*
 * Wraps a SlidesFragment as a no-argument Kotlin function whose kind, fixed at construction,
 * selects one of thirty static SlidesFragment methods. invoke returns whatever that method
 * returns. Kinds 0 to 28 each map to one method, and every other value, negatives included, falls
 * to unlockDerivedThenOpenSaveAs. The instance keeps no state between calls.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function0;

// dispatches a numbered action to the fragment
public final class FragmentActionSupplier implements Function0 {
    /**
     * fragment is handed unchanged to the chosen method. kind is never checked against a range, so
     * a value outside 0 to 28 runs the default action rather than failing.
     */
    public final SlidesFragment fragment; public final int kind;
    public FragmentActionSupplier(SlidesFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }
    /**
     * Nothing is cached, so the same instance can be invoked many times and each call reruns the
     * selected method.
     */
    @Override public final Object invoke() { switch (kind) {
        case 0: return SlidesFragment.commitTextThenAction31(fragment);
        case 1: return SlidesFragment.dismissSmartHint(fragment);
        case 2: return SlidesFragment.commitTextThenBold(fragment);
        case 3: return SlidesFragment.downloadMissingFonts(fragment);
        case 4: return SlidesFragment.commitTextThenItalic(fragment);
        case 5: return SlidesFragment.unlockDerivedThenExport(fragment);
        case 6: return SlidesFragment.onTextColorFromQuickBar(fragment);
        case 7: return SlidesFragment.insertTextboxAfterCommit(fragment);
        case 8: return SlidesFragment.openNewSlideMenuFromQuick(fragment);
        case 9: return SlidesFragment.openNotesAfterCommit(fragment);
        case 10: return SlidesFragment.openSmartActionsFromMenu(fragment);
        case 11: return SlidesFragment.toggleRibbonFromQuickBar(fragment);
        case 12: return SlidesFragment.dismissFontBanner(fragment);
        case 13: return SlidesFragment.commitTextThenRepositionOverlay(fragment);
        case 14: return SlidesFragment.leaveEditorFromBack(fragment);
        case 15: return SlidesFragment.commitTextThenAction16(fragment);
        case 16: return SlidesFragment.launchSaveAsFromMenu(fragment);
        case 17: return SlidesFragment.shareCurrentDocumentNow(fragment);
        case 18: return SlidesFragment.commitTextThenAction17(fragment);
        case 19: return SlidesFragment.toggleModeFromMenu(fragment);
        case 20: return SlidesFragment.handleEditorBackSave(fragment);
        case 21: return SlidesFragment.commitTextThenSave(fragment);
        case 22: return SlidesFragment.endShowMode(fragment);
        case 23: return SlidesFragment.openFindFromMenu(fragment);
        case 24: return SlidesFragment.commitTextThenFindReplace(fragment);
        case 25: return SlidesFragment.undoFromOverflowMenu(fragment);
        case 26: return SlidesFragment.undoFromOverflow(fragment);
        case 27: return SlidesFragment.startShowFromMenu(fragment);
        case 28: return SlidesFragment.saveCurrentFromMenu(fragment);
        // Reached for kind 29 and for any other value outside 0 to 28, for example 30 or -1.
        default: return SlidesFragment.unlockDerivedThenOpenSaveAs(fragment);
    } }
}
