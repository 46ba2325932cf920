/*
 * Static lookup from a run item's class to the RenderFactory that builds its render block. The
 * table is filled once when the class initializes. It is read with the item's exact runtime class,
 * as TableRenderer does, so a subclass of a listed type finds no entry. The factory's kind picks
 * the block type, and kind 3 yields no block.
 */
package render.factory;

import java.util.HashMap;

import hwpx.shape.ArcObject;
import hwpx.shape.ButtonObject;
import hwpx.shape.ChartObject;
import hwpx.shape.CheckButtonObject;
import hwpx.shape.ComboBoxObject;
import hwpx.shape.ConnectLineObject;
import hwpx.shape.CurveObject;
import hwpx.shape.EditObject;
import hwpx.shape.EllipseObject;
import hwpx.shape.EquationObject;
import hwpx.shape.GroupObject;
import hwpx.shape.LineObject;
import hwpx.shape.ListBoxObject;
import hwpx.shape.OleObject;
import hwpx.shape.PictureObject;
import hwpx.shape.PolygonObject;
import hwpx.shape.RadioButtonObject;
import hwpx.shape.RectangleObject;
import hwpx.shape.ScrollBarObject;
import hwpx.shape.TableObject;
import hwpx.shape.TextBoxObject;
import hwpx.shape.VideoObject;
import singleton.IdentityElement;

/** Maps run item classes to the factory that builds their render element. */
public abstract class Registry {
    /**
     * Raw HashMap keyed by Class; being public and mutable, any entry added later is seen by every
     * lookup.
     */
    public static final HashMap registry;

    static {
        HashMap hashMap = new HashMap();
        registry = hashMap;
        // IdentityElement maps to kind 0, a TextBlock, which is what TableRenderer.addEmpty uses
        // for its placeholder line.
        hashMap.put(IdentityElement.class, new RenderFactory(0));
        hashMap.put(LineObject.class, new RenderFactory(6));
        // Form controls, OLE, video, chart and equation objects all use kind 3, for which create
        // returns null, so these items get no render block.
        hashMap.put(ButtonObject.class, new RenderFactory(3));
        hashMap.put(CheckButtonObject.class, new RenderFactory(3));
        hashMap.put(ComboBoxObject.class, new RenderFactory(3));
        hashMap.put(EditObject.class, new RenderFactory(3));
        hashMap.put(ListBoxObject.class, new RenderFactory(3));
        hashMap.put(GroupObject.class, new RenderFactory(7));
        hashMap.put(EllipseObject.class, new RenderFactory(8));
        hashMap.put(OleObject.class, new RenderFactory(3));
        hashMap.put(ArcObject.class, new RenderFactory(9));
        hashMap.put(TextBoxObject.class, new RenderFactory(10));
        hashMap.put(PolygonObject.class, new RenderFactory(11));
        hashMap.put(RadioButtonObject.class, new RenderFactory(3));
        hashMap.put(CurveObject.class, new RenderFactory(12));
        hashMap.put(PictureObject.class, new RenderFactory(1));
        hashMap.put(ConnectLineObject.class, new RenderFactory(2));
        hashMap.put(ScrollBarObject.class, new RenderFactory(3));
        hashMap.put(RectangleObject.class, new RenderFactory(4));
        hashMap.put(VideoObject.class, new RenderFactory(3));
        hashMap.put(TableObject.class, new RenderFactory(5));
        hashMap.put(ChartObject.class, new RenderFactory(3));
        hashMap.put(EquationObject.class, new RenderFactory(3));
    }
}
