package hwpx.bullet;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import headings.ParaHeadHandler;

import utils.MathUtils;

import objects.BannerAdEntry;

import hwpx.fill.ImageHandler;

import content.ContentNode;

import handlers.ElementHandler;
import handlers.ElementType;

import style.StyleValues;

import bullets.Bullet;

import org.xml.sax.Attributes;

/**
 * Fills the Bullet assigned by BulletListHandler. That field must be set before any attribute or
 * child arrives, or the calls below throw NullPointerException.
 */
public final class BulletItemHandler extends ElementHandler {
    public Bullet bullet;

    @Override
    public final ElementType getType() {
        return ElementType.Bullet;
    }

    @Override
    public final void setAttribute(String name, String value) {
        // Names match exactly, including case. Unknown attributes are ignored.
        switch(name) {
        case "char":
            this.bullet.character = value;
            break;
        case "useImage":
            // the value is only validated, not kept
            MathUtils.validate(value);
            this.bullet.getClass();
            break;
        // The value is not stored. The call only fails fast if no bullet is assigned.
        case "checkedChar":
            this.bullet.getClass();
            break;
        case "id":
            this.bullet.id = value;
        }

    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        switch (name) {
            case "hh:paraHead":
                // The child object is attached to the bullet first. The shared child handler is
                // then pointed at it, and only after that is parsing delegated, so the child's
                // attributes land in this bullet.
                bullet.paraStyle = new StyleValues();
                ParaHeadHandler paraHeadHandler = (ParaHeadHandler) parent.getHandler(ElementType.ParaHead);
                paraHeadHandler.style = bullet.paraStyle;
                parent.startElement(null, null, name, attrs);
                break;

            case "hc:img":
                bullet.image = new BannerAdEntry();
                ImageHandler imageHandler = (ImageHandler) parent.getHandler(ElementType.Image);
                imageHandler.image = bullet.image;
                parent.startElement(null, null, name, attrs);
                break;
        }
    }

    @Override
    public final HWPXObject createElement(String name, Attributes attrs) {
        switch(name) {
        case "hc:img":
            BannerAdEntry image = new BannerAdEntry();
            ((ImageHandler) this.parent.getHandler(ElementType.Image)).image = image;
            this.parent.startElement(null, null, name, attrs);
            return image;
        case "hh:paraHead":
            StyleValues paraHead = new StyleValues();
            ((ParaHeadHandler) this.parent.getHandler(ElementType.ParaHead)).style = paraHead;
            this.parent.startElement(null, null, name, attrs);
            return paraHead;
        default:
            return null;
        }
    }

    @Override
    public final ContentNode getContent() {
        return bullet;
    }
}
