/*
 * Handles the hh:linkinfo element by creating a LinkInfoData and giving it to the handler
 * registered for ElementType.LinkInfo. It then calls parser.startElement with the same uri and
 * attributes.
 */
package app.sollalia.link;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

import docinfo.DocInfoData;
import docinfo.LinkInfoData;
import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;

public final class DocLinkInfoHandler extends ElementHandler {

    public DocInfoData docInfo;

    // ElementHandler Members

    @Override
    public final ElementType getType() {
        return ElementType.DocOption;
    }

    @Override
    public final void onStartElement(String uri, Attributes attr) {
        switch (uri) {
            case "hh:linkinfo":
                // docInfo must already be set here; any earlier linkInfo is replaced.
                this.docInfo.linkInfo = new LinkInfoData();
                ((LinkInfoAttrHandler) parser.getHandler(ElementType.LinkInfo)).linkInfo = this.docInfo.linkInfo;
                // The LinkInfo handler's field is assigned first, so that handler already sees the
                // new object during this call.
                parser.startElement(null, null, uri, attr);
                break;
        }
    }

    @Override
    public final HWPXObject createChild(String uri, Attributes attr) {
        switch (uri) {
            case "hh:linkinfo":
                // Unlike onStartElement, this object is not stored in docInfo; it reaches the tree
                // only through the return value.
                LinkInfoData linkInfo = new LinkInfoData();
                ((LinkInfoAttrHandler) parser.getHandler(ElementType.LinkInfo)).linkInfo = linkInfo;
                parser.startElement(null, null, uri, attr);
                return linkInfo;
            default:
                return null;
        }
    }

    @Override
    public final ContentNode getNode() {
        return this.docInfo;
    }
}
