/*
 * XmlBeans type that exposes both a DrawingML shape style and shape properties.
 */
package drawing;

import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeStyle;

import org.apache.xmlbeans.XmlObject;

public interface ShapeStyled extends XmlObject {
    CTShapeStyle getStyle();
    CTShapeProperties getProperties();
}
