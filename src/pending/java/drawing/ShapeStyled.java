package drawing;

import app.xmlbeans.ShapeProperties;
import app.xmlbeans.ShapeStyle;

import org.apache.xmlbeans.XmlObject;

/**
 * An XmlBeans object that exposes both a shape style and shape properties.
 */
public interface ShapeStyled extends XmlObject {
    ShapeStyle getStyle();
    ShapeProperties getProperties();
}
