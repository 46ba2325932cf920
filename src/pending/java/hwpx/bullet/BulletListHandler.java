package hwpx.bullet;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import content.BulletCollection;
import content.ContentNode;

import handlers.ElementHandler;
import handlers.ElementType;

import bullets.Bullet;

import org.xml.sax.Attributes;

/**
 * Handles the bullet list. Each "hh:bullet" element is handed to the shared BulletItemHandler.
 */
public final class BulletListHandler extends ElementHandler {
    public BulletCollection bullets;

    @Override
    public final ElementType getType() {
        return ElementType.Bullets;
    }

    @Override
    public final HWPXObject createElement(String name, Attributes attrs) {
        Bullet bullet;
        // The new Bullet is returned to the caller and is not added to the bullets collection. Any
        // other element gives null.
        if (name.equals("hh:bullet")) {
            bullet = new Bullet();
            ((BulletItemHandler) parent.getHandler(ElementType.Bullet)).bullet = bullet;
        } else {
            return null;
        }

        parent.startElement(null, null, name, attrs);
        return bullet;
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        if (name.equals("hh:bullet")) {
            Bullet bullet;
            // Here the bullet comes from the collection. It must reach the item handler before the
            // parent delegates, because the item handler writes into it.
            bullet = (Bullet)bullets.create();
            ((BulletItemHandler) parent.getHandler(ElementType.Bullet)).bullet = bullet;
            parent.startElement(null, null, name, attrs);
        }

    }

    @Override
    public final ContentNode getContent() {
        return bullets;
    }
}
