/*
 * One-argument Kotlin function whose untyped target is read according to kind. Kind 0 treats it as
 * a SlideTileCache and returns generationRank for a tile. Any other kind treats it as a Context
 * for downloadFontEntry.
 */
package com.sysafen.ezteditor.feature.slides;

import android.content.Context;

import com.sysafen.ezteditor.core.common.FontEntry;

import kotlin.jvm.functions.Function1;

// forwards a tile to the cache, or a font entry to the fragment
public final class TileCacheFunction implements Function1 {
    /**
     * target must match kind. A mismatch throws ClassCastException only when invoke runs.
     */
    public final Object target; public final int kind;
    public TileCacheFunction(Object target, int kind) { this.kind = kind; this.target = target; }
    @Override public final Object invoke(Object packed) { switch (kind) {
        case 0: return SlideTileCache.generationRank((SlideTileCache) target, (SlideTileCache.Tile) packed);
        default: return SlidesFragment.downloadFontEntry((Context) target, (FontEntry) packed);
    } }
}
