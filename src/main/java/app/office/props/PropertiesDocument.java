/*
 * XMLBeans document type bound through its factory to a schema type in POI's OOXML type system.
 */
package app.office.props;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface PropertiesDocument extends XmlObject {


  public static final DocumentFactory<PropertiesDocument> factory = new DocumentFactory<>(
      TypeSystemHolder.typeSystem, "propertiesee84doctype");
  /**
   * Read from the factory once, when the interface is initialized.
   */
  public static final SchemaType type = factory.getType();

}
