/*
 * Receives attributes of a link-info element and has no node of its own, so getNode returns null.
 */
package app.sollalia.link;

import docinfo.LinkInfoData;
import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;
import util.MathUtils;

public final class LinkInfoAttrHandler extends ElementHandler {

    public LinkInfoData linkInfo;

    // ElementHandler Members
    @Override
    public final ElementType getType() {
        return ElementType.LinkInfo;
    }

    @Override
    public final void setAttribute(String uri, String value) {
        switch (uri) {
            case "path":
                break;
            case "pageInherit":
                MathUtils.parseBoolean(value);
                // getClass() throws NullPointerException when linkInfo is unset, so pageInherit
                // and footnoteInherit need DocLinkInfoHandler to assign linkInfo first; path and
                // unknown names do not.
                this.linkInfo.getClass();
                break;
            case "footnoteInherit":
                MathUtils.parseBoolean(value);
                this.linkInfo.getClass();
                break;
            default:
                break;
        }
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
