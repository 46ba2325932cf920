/*
 * XMLBeans type with no members of its own, returned by CtPictureType.getPicture.
 */
package app.office.picture;

import org.apache.xmlbeans.XmlObject;

public interface PictureElement extends XmlObject {
}
