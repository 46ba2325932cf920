/*
 * Exposes one of twenty-five SlidesRibbon commands as a no-argument Kotlin function, chosen by the
 * kind given at construction. The commands cover alignment, slide, shape, insert and text-format
 * actions. invoke returns the chosen method's result. Kinds 0 to 23 each map to one command, and
 * any other value runs invokeAlignLeft.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function0;

// dispatches a numbered action to the ribbon
public final class RibbonSupplier implements Function0 {
    /**
     * The ribbon is passed unchanged to the chosen method, and kind is not range-checked.
     */
    public final SlidesRibbon ribbon; public final int kind;
    public RibbonSupplier(SlidesRibbon ribbon, int kind) { this.kind = kind; this.ribbon = ribbon; }
    /**
     * The numbers do not follow alignment order: kind 0 is invokeAlignCenter and kind 1 is
     * invokeAlignRight. Left alignment is reached only through the default, for example with kind
     * 24.
     */
    @Override public final Object invoke() { switch (kind) {
        case 0: return SlidesRibbon.invokeAlignCenter(ribbon);
        case 1: return SlidesRibbon.invokeAlignRight(ribbon);
        case 2: return SlidesRibbon.invokeSlideBg(ribbon);
        case 3: return SlidesRibbon.invokeDupSlide(ribbon);
        case 4: return SlidesRibbon.invokeDeleteSlide(ribbon);
        case 5: return SlidesRibbon.invokeOpenNotes(ribbon);
        case 6: return SlidesRibbon.invokePresent(ribbon);
        case 7: return SlidesRibbon.invokeShapeFill(ribbon);
        case 8: return SlidesRibbon.invokeShapeLine(ribbon);
        case 9: return SlidesRibbon.invokeBringFront(ribbon);
        case 10: return SlidesRibbon.invokeSendBack(ribbon);
        case 11: return SlidesRibbon.invokeDupShape(ribbon);
        case 12: return SlidesRibbon.invokeDeleteShape(ribbon);
        case 13: return SlidesRibbon.invokeNewSlideMenu(ribbon);
        case 14: return SlidesRibbon.invokeInsertTextbox(ribbon);
        case 15: return SlidesRibbon.invokeInsertImage(ribbon);
        case 16: return SlidesRibbon.invokeInsertShapeMenu(ribbon);
        case 17: return SlidesRibbon.invokeToggleBullet(ribbon);
        case 18: return SlidesRibbon.invokeFontMenu(ribbon);
        case 19: return SlidesRibbon.invokeBold(ribbon);
        case 20: return SlidesRibbon.invokeItalic(ribbon);
        case 21: return SlidesRibbon.invokeUnderline(ribbon);
        case 22: return SlidesRibbon.invokeStrike(ribbon);
        case 23: return SlidesRibbon.invokeTextColor(ribbon);
        default: return SlidesRibbon.invokeAlignLeft(ribbon);
    } }
}
