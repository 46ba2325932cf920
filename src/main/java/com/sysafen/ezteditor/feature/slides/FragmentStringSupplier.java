/*
 * No-argument Kotlin function that carries a SlidesFragment and a string key. kind picks a shape
 * insert, a tab pick or one of six PPTX, ODP or PDF export calls, each given the key. Kinds
 * outside 0 to 6 fall to exportPdfWithName.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function0;

// dispatches a numbered action with a string argument to the fragment
public final class FragmentStringSupplier implements Function0 {
    /**
     * key is passed unchanged to whichever method kind selects, so what it must contain depends on
     * that method.
     */
    public final SlidesFragment fragment; public final String key; public final int kind;
    public FragmentStringSupplier(SlidesFragment fragment, String key, int kind) { this.kind = kind; this.fragment = fragment; this.key = key; }
    @Override public final Object invoke() { switch (kind) {
        case 0: return SlidesFragment.insertShapeByKey(fragment, key);
        case 1: return SlidesFragment.pickTabAndReflect(fragment, key);
        case 2: return SlidesFragment.exportPptxWithName(fragment, key);
        case 3: return SlidesFragment.unlockExportPptx(fragment, key);
        case 4: return SlidesFragment.unlockExportOdp(fragment, key);
        case 5: return SlidesFragment.exportPdfAfterUnlock(fragment, key);
        case 6: return SlidesFragment.exportOdpWithName(fragment, key);
        default: return SlidesFragment.exportPdfWithName(fragment, key);
    } }
}
