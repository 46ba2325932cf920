/*
 * Parse handler for the bullets list. For each hh:bullet child it makes a Bullet, assigns it to
 * the shared bullet item handler, and then forwards the element so that handler fills it.
 * onStartElement gets the Bullet from the bullets descriptor's create call, while createChild
 * makes a standalone Bullet and returns it. Any other element name is skipped.
 */
package hwpx.bullet;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import nodes.NodeDescriptor;
import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import bullets.Bullet;

import org.xml.sax.Attributes;

public final class BulletListHandler extends ElementHandler {
    public NodeDescriptor bullets;

    @Override
    public final ElementType getType() {
        return ElementType.Bullets;
    }

    @Override
    public final HWPXObject createChild(String name, Attributes attrs) {
        Bullet bullet;
        if (name.equals("hh:bullet")) {
            bullet = new Bullet();
            ((BulletItemHandler) parser.getHandler(ElementType.Bullet)).bullet = bullet;
        } else {
            return null;
        }

        parser.startElement(null, null, name, attrs);
        return bullet;
    }

    @Override
    public final void onStartElement(String name, Attributes attrs) {
        if (name.equals("hh:bullet")) {
            Bullet bullet;
            bullet = (Bullet) bullets.create();
            ((BulletItemHandler) parser.getHandler(ElementType.Bullet)).bullet = bullet;
            parser.startElement(null, null, name, attrs);
        }

    }

    @Override
    public final ContentNode getNode() {
        return bullets;
    }
}
