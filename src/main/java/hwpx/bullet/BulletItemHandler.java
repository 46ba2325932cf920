/*
 * Parse handler for one bullet element. It fills the Bullet that the list handler assigns before
 * each element starts. Attributes are stored in the bullet's character and id. For a paraHead or
 * img child, it creates a new style or image object, hands it to the matching child handler, and
 * then forwards the element to the parser so that handler writes into it. onStartElement attaches
 * these objects to the bullet, while createChild returns them to the caller instead.
 */
package hwpx.bullet;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import headings.ParaHeadHandler;

import util.MathUtils;

import objects.ImageData;

import hwpx.fill.ImageHandler;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import style.StyleValues;

import bullets.Bullet;

import org.xml.sax.Attributes;

public final class BulletItemHandler extends ElementHandler {
    public Bullet bullet;

    @Override
    public final ElementType getType() {
        return ElementType.Bullet;
    }

    @Override
    public final void setAttribute(String name, String value) {
        // Unknown attribute names are ignored. checkedChar is recognised but its value is not
        // stored.
        switch(name) {
        case "char":
            this.bullet.character = value;
            break;
        case "useImage":
            // the value is only validated, not kept
            MathUtils.parseBoolean(value);
            this.bullet.getClass();
            break;
        case "checkedChar":
            this.bullet.getClass();
            break;
        case "id":
            this.bullet.id = value;
        }

    }

    @Override
    public final void onStartElement(String name, Attributes attrs) {
        switch (name) {
            // The child handler's target is set before startElement is forwarded, so the new style
            // object is already in place when that element is handled.
            case "hh:paraHead":
                bullet.paraStyle = new StyleValues();
                ParaHeadHandler paraHeadHandler = (ParaHeadHandler) parser.getHandler(ElementType.ParaHead);
                paraHeadHandler.style = bullet.paraStyle;
                parser.startElement(null, null, name, attrs);
                break;

            case "hc:img":
                bullet.image = new ImageData();
                ImageHandler imageHandler = (ImageHandler) parser.getHandler(ElementType.Image);
                imageHandler.image = bullet.image;
                parser.startElement(null, null, name, attrs);
                break;
        }
    }

    @Override
    public final HWPXObject createChild(String name, Attributes attrs) {
        // Handles the same two children as onStartElement, but returns the new object instead of
        // attaching it to the bullet. Any other name returns null and the element is not
        // forwarded.
        switch(name) {
        case "hc:img":
            ImageData image = new ImageData();
            ((ImageHandler) this.parser.getHandler(ElementType.Image)).image = image;
            this.parser.startElement(null, null, name, attrs);
            return image;
        case "hh:paraHead":
            StyleValues paraHead = new StyleValues();
            ((ParaHeadHandler) this.parser.getHandler(ElementType.ParaHead)).style = paraHead;
            this.parser.startElement(null, null, name, attrs);
            return paraHead;
        default:
            return null;
        }
    }

    @Override
    public final ContentNode getNode() {
        return bullet;
    }
}
