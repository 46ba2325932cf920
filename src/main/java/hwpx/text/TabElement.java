/*
 * Run content of type hp_tab that carries two ints, tabType and tabWidth. copy and clone each
 * build a new TabElement with both values copied across, so changing the copy never changes the
 * source.
 */
package hwpx.text;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpxmodel.RunContent;

import handler.ElementType;

public class TabElement extends RunContent {
    public int tabType;
    public int tabWidth;

    @Override
    public final HWPXObject copy() {
        TabElement obj = new TabElement();
        obj.tabType = this.tabType;
        obj.tabWidth = this.tabWidth;
        return obj;
    }

    @Override
    public final ElementType getType() {
        return ElementType.hp_tab;
    }

    @Override
    public final Object clone() {
        TabElement obj = new TabElement();
        obj.tabType = this.tabType;
        obj.tabWidth = this.tabWidth;
        return obj;
    }
}
