/*
 * Builds the render block for one item, choosing the block type by the kind fixed at construction.
 * create casts the item to the class that kind expects. A factory therefore must receive only
 * items of the class it was registered for in Registry; a mismatched item throws
 * ClassCastException.
 */
package render.factory;

import java.util.HashMap;

import app.annotation.PageBlock;
import app.bitmap.TextMeasureCache;
import render.shapes.GroupShape;
import render.shapes.PictureShape;
import render.shapes.RoundRectShape;
import render.shapes.ShapeRenderer;
import app.table.layout.TableGridLayout;
import app.table.layout.TextBlock;
import com.ixronia.office.renderer.internal.common.HWPXObject;
import paragraph.ParagraphNode;
import hwpx.shape.ArcObject;
import hwpx.shape.ConnectLineObject;
import hwpx.shape.CurveObject;
import hwpx.shape.EllipseObject;
import hwpx.shape.GroupObject;
import hwpx.shape.LineObject;
import hwpx.shape.PictureObject;
import hwpx.shape.PolygonObject;
import hwpx.shape.RectangleObject;
import hwpx.shape.TableObject;
import hwpx.shape.TextBoxObject;
import singleton.IdentityElement;

public final class RenderFactory {
    /**
     * Registry uses every code from 0 to 12; each case below fixes the block class and, for
     * ShapeRenderer, TextBlock and the others taking one, a trailing constant argument.
     */
    public final int kind;

    public RenderFactory(int kind) {
        this.kind = kind;
    }

    /**
     * textMeasureCache, paragraph and i pass through unchanged to the block's constructor; only
     * the cast and the trailing constant vary by kind.
     */
    public final PageBlock create(TextMeasureCache textMeasureCache, ParagraphNode paragraph, HWPXObject item, int i) {
        switch (this.kind) {
            case 0:
                return new TextBlock(textMeasureCache, paragraph, (IdentityElement) item, i, 1);
            case 1:
                return new PictureShape(textMeasureCache, paragraph, (PictureObject) item, i, 1);
            case 2:
                return new ShapeRenderer(textMeasureCache, paragraph, (ConnectLineObject) item, i, 5);
            case 3:
                {
                    // Item types without a renderer.
                    HashMap registry = Registry.registry;
                    return null;
                }
            case 4:
                return new RoundRectShape(textMeasureCache, paragraph, (RectangleObject) item, i, 1);
            case 5:
                return new TableGridLayout(textMeasureCache, paragraph, (TableObject) item, i, 1);
            case 6:
                return new ShapeRenderer(textMeasureCache, paragraph, (LineObject) item, i, 0);
            case 7:
                return new GroupShape(textMeasureCache, paragraph, (GroupObject) item, i);
            case 8:
                return new ShapeRenderer(textMeasureCache, paragraph, (EllipseObject) item, i, 1);
            case 9:
                return new ShapeRenderer(textMeasureCache, paragraph, (ArcObject) item, i, 2);
            case 10:
                return new TextBlock(textMeasureCache, paragraph, (TextBoxObject) item, i, 0);
            case 11:
                return new ShapeRenderer(textMeasureCache, paragraph, (PolygonObject) item, i, 3);
            // Kind 12, and any code not listed above, lands here and casts the item to
            // CurveObject.
            default:
                return new ShapeRenderer(textMeasureCache, paragraph, (CurveObject) item, i, 4);
        }
    }
}
